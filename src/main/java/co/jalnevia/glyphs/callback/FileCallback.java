package co.jalnevia.glyphs.callback;

import com.badlogic.gdx.files.FileHandle;

/**
 * Receives one file handle; the implementation decides what to do with it.
 */
public interface FileCallback {

    /**
     * Receives a file as its single parameter.
     * @param file The file.
     */
    public void handle(FileHandle file);
}
