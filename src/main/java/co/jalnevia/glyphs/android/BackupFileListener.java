/*
 * Asks the Android backup manager to schedule a backup for this package each time any file event
 * is handled.
 */
package co.jalnevia.glyphs.android;

import android.app.backup.BackupManager;

import co.jalnevia.glyphs.callback.FileCallback;

import com.badlogic.gdx.files.FileHandle;

public final class BackupFileListener implements FileCallback {
    @Override
    public final void handle(FileHandle fileHandle) {
        BackupManager.dataChanged("co.jalnevia.glyphs");
    }
}
