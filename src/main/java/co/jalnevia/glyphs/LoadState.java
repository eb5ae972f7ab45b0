package co.jalnevia.glyphs;

/**
 * Loading state of a glyph's art, 1-based for ActionSwitchMap.
 */
final class LoadState {
    static final int NOT_LOADED = 1;
    static final int LOADING = 2;
    static final int READY = 3;

    static final int UNLOADED = NOT_LOADED;
    static final int LOADED = READY;

    static int[] values() {
        return new int[] {NOT_LOADED, LOADING, READY};
    }
}
