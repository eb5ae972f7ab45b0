/*
 * Restores backed-up files one entity at a time by pointing the first tracked filename at the
 * incoming key, after confirming that the key stays inside the app's files directory.
 */
package co.jalnevia.glyphs.android;

import android.app.backup.BackupDataInputStream;
import android.app.backup.FileBackupHelper;
import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class TrackedFileBackupHelper extends FileBackupHelper {
	String[] filenames;
	private final File filesDir;

	TrackedFileBackupHelper(Context context, String... paths) {
		super(context, paths);
		this.filenames = paths;
		this.filesDir = context.getFilesDir();
	}

	private boolean isInsideFilesDir(String key) {
		if (key == null || filesDir == null) {
			return false;
		}
		try {
			// The trailing separator keeps a sibling directory such as files2 from matching; a key
			// such as ../x resolves outside and is rejected, as are null keys and path errors.
			String base = filesDir.getCanonicalPath() + File.separator;
			return new File(filesDir, key).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final void restoreEntity(BackupDataInputStream data) {
		// Point the tracked file name at the entity being restored
		String key = data.getKey();
		if (!isInsideFilesDir(key)) {
			return;
		}
		filenames[0] = key;

		super.restoreEntity(data);
	}
}
