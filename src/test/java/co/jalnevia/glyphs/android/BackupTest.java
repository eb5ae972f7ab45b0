/*
 * Runs AndroidBackupAgent under Robolectric, with NativeFileBackup replacing
 * FileBackupHelperBase's native methods. Backup and restore are judged by the keys and canonical
 * paths that the shadow collects in two static lists. setUp clears those lists before building a
 * fresh agent, since static lists outlive each test. The tests check when a backup is requested,
 * which files and preferences a backup names, and which restore entries are written.
 */
package co.jalnevia.glyphs.android;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupManager;
import android.app.backup.IBackupManager;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Android's backup of saves and preferences. Android copies the files in native code, which the
 * JVM lacks, so NativeFileBackup records what it is asked to copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackupTest.NativeFileBackup.class)
public class BackupTest {
	private AndroidBackupAgent agent;
	private File files;

	@Before
	public void setUp() {
		NativeFileBackup.backedUp.clear();
		NativeFileBackup.restored.clear();
		// create() puts the agent through its creation before get() returns it. files is its files
		// folder, where write places the test files.
		agent = BackupAgentController.of(new AndroidBackupAgent()).create().get();
		files = agent.getFilesDir();
	}

	@Test
	public void fileWritesAndSaveHooksAskForABackup() throws Exception {
		IBackupManager service = mock(IBackupManager.class);
		// The mock is registered as the backup service binder, so the listener's handling of a
		// file write must reach it as dataChanged for the app's package.
		ShadowServiceManager.addBinderService(Context.BACKUP_SERVICE, IBackupManager.class, service);
		new BackupFileListener().handle(new FileHandle("saves/current"));
		verify(service).dataChanged("co.jalnevia.glyphs");

		Activity activity = Robolectric.buildActivity(Activity.class).get();
		PlatformHandler hooks = new PlatformHandler(activity);
		// Stopping and then starting the handler must leave the shadow BackupManager with a count
		// of two requests.
		hooks.onStop();
		hooks.onStart();
		ShadowBackupManager backup = Shadow.extract(new BackupManager(activity));
		assertEquals(2, backup.getDataChangedCount());
	}

	@Test
	public void backupCoversNestedSavesAndThePreferences() throws Exception {
		write("saves/current");
		write("Glyphs/Acolyte/Fragment68");
		write("Glyphs/Acolyte/Glyph");

		agent.onBackup(null, BackupDataOutputFactory.newInstance(), state());
		// The keys are sorted so the check does not depend on arrival order. Nested files are
		// named by their path relative to the files folder, alongside the preferences entry.
		List<String> keys = new ArrayList<>(NativeFileBackup.backedUp);
		Collections.sort(keys);
		assertEquals(Arrays.asList("Glyphs/Acolyte/Fragment68", "Glyphs/Acolyte/Glyph",
				"co.jalnevia.glyphs.preferences", "saves/current"), keys);
	}

	@Test
	public void restoreWritesInsideTheFilesFolderOnly() throws Exception {
		BackupDataInput data = BackupDataInputBuilder.newBuilder()
				.addEntity(BackupDataEntity.create("files:Glyphs/Acolyte/Glyph", "{}"))
				.addEntity(BackupDataEntity.create("files:../shared_prefs/evil.xml", "{}"))
				.addEntity(BackupDataEntity.create("files:saves/current", "{}"))
				.addEntity(BackupDataEntity.create("prefs:co.jalnevia.glyphs.preferences", "<map/>"))
				.build();

		// The entry that leads out through .. must not be written. The prefs entry lands as
		// shared_prefs/<name>.xml beside the files folder, and the order of entries is kept.
		agent.onRestore(data, 1, state());

		assertEquals(Arrays.asList(path("Glyphs/Acolyte/Glyph"), path("saves/current"),
				path("../shared_prefs/co.jalnevia.glyphs.preferences.xml")), NativeFileBackup.restored);
	}

	private void write(String name) throws IOException {
		File file = new File(files, name);
		// Parent folders are created first, because Files.writeString fails when the folder is
		// missing.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "{}");
	}

	private String path(String name) throws IOException {
		// Canonical form resolves .. parts, matching the way the shadow records restored paths.
		return new File(files, name).getCanonicalPath();
	}

	/** The agent's state file, which only the native half reads. */
	private static ParcelFileDescriptor state() {
		ParcelFileDescriptor state = mock(ParcelFileDescriptor.class);
		// A plain FileDescriptor is enough here, because the shadowed native calls ignore the
		// state.
		when(state.getFileDescriptor()).thenReturn(new FileDescriptor());
		return state;
	}

	/** Stands in for the native half of Android's FileBackupHelperBase: records each copy asked. */
	@Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
	public static class NativeFileBackup {
		/**
		 * Static because the shadowed methods are static, which is why setUp has to clear them.
		 */
		static final List<String> backedUp = new ArrayList<>();
		static final List<String> restored = new ArrayList<>();

		@Implementation
		protected static int performBackup_native(FileDescriptor oldState, long data,
				FileDescriptor newState, String[] files, String[] keys) {
			// Only the keys are recorded, not the file paths, so the tests assert on backup keys.
			backedUp.addAll(Arrays.asList(keys));
			return 0;
		}

		@Implementation
		protected static int writeFile_native(long ptr, String filename, long reader) throws IOException {
			// Records the canonical target path and reports 0 without writing any file.
			restored.add(new File(filename).getCanonicalPath());
			return 0;
		}
	}
}
