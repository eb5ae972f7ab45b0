package co.jalnevia.glyphs.android;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AndroidBackupAgent extends BackupAgentHelper {
	// A key to uniquely identify the set of backup data
	static final String FILES_BACKUP_KEY = "files";

	// A key to uniquely identify the SharedPreferences backup data
	static final String SHARED_PREFERENCES_BAK_KEY = "prefs";

	/**
	 * Create a backup agent using the files and preferences helpers.
	 */
	@Override public void onCreate() {
		addFilesHelper(new String[] {"filename"});

		// Create a helper for backing up SharedPreferences
		SharedPreferencesBackupHelper prefs =
				new SharedPreferencesBackupHelper(
						this, "co.jalnevia.glyphs.preferences");

		addHelper(SHARED_PREFERENCES_BAK_KEY, prefs);
	}

	/**
	 * Identify the actual files to backup each time a backup is requested.
	 */
	@Override public void onBackup(ParcelFileDescriptor oldState,
		BackupDataOutput data,
		ParcelFileDescriptor newState) throws IOException {
		addFilesHelper(listFilesForBackup());
		super.onBackup(oldState, data, newState);
	}

	@Override public void onRestore(BackupDataInput data, 
		int appVersionCode,
		ParcelFileDescriptor newState) throws IOException {
		addFilesHelper(new String[] {"filename"});
		super.onRestore(data, appVersionCode, newState);
	}

	private void addFilesHelper(String[] filesToBackup) {
		TrackedFileBackupHelper contentHelper =
				new TrackedFileBackupHelper(this, filesToBackup);

		addHelper(FILES_BACKUP_KEY, contentHelper);
	}

	/**
	 * List files in the game directory that should be backed up.
	 * @return Canonical paths relative to the files directory.
	 */
	private String[] listFilesForBackup() {
		List<String> files = new ArrayList<String>();

		File file_dir = getFilesDir();
		int base;
		try {
			base = file_dir.getCanonicalPath().length() + 1;
		} catch (IOException e) {
			Log.e("Glyphs Apprentice", "Cannot access files directory for backup: " + e.getMessage());
			return new String[0];
		}
		if(!file_dir.exists()) {
			return new String[0];
		}
		List<File> dir_queue = new LinkedList<File>();
		// Add our initial directory
		dir_queue.add(file_dir);
		while(dir_queue.size() > 0) {
			File next = dir_queue.remove(0);
			try {
				if(next.isDirectory()) {
					File[] listed = next.listFiles();
					if(listed != null) {
						for(File nextFile : listed) {
							dir_queue.add(0, nextFile);
						}
					}
				} else {
					files.add(next.getCanonicalPath().substring(base));
				}
			} catch (IOException e) {
				// a file that can't be read is left out of the backup
			}
		}

		String[] out_array = files.toArray(new String[files.size()]);
		return out_array;
	}
}
