package co.jalnevia.glyphs.android;

import android.app.Activity;
import android.app.backup.BackupManager;

import co.jalnevia.glyphs.state.StateListener;

/**
 * The Android save store, whose hooks GlyphsGame calls as the screen changes. Saves and
 * preferences are kept by Android's backup, so each hook asks BackupManager for a backup, as
 * BackupFileListener does for each file written.
 */
public final class PlatformHandler implements StateListener {
	private final Activity activity;

	public PlatformHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		new BackupManager(activity).dataChanged();
	}

	@Override
	public final void onStop() {
		new BackupManager(activity).dataChanged();
	}
}
