/*
 * Ten step codes numbered 1 to 10 in declaration order, with each load step followed by its await
 * step, and values returning them in that same order.
 */
package co.jalnevia.glyphs;

/**
 * The steps of SplashScreen, 1-based for ScreenStateMap.
 */
final class ScreenState {
    /**
     * Codes start at 1 and rise by one, so a code minus 1 is its index in values.
     */
    static final int LOAD_BACKGROUND = 1;
    static final int AWAIT_BACKGROUND = 2;
    static final int LOAD_LOGO = 3;
    static final int AWAIT_LOGO = 4;
    static final int FADE_IN_LOGO = 5;
    static final int LOAD_ASSETS = 6;
    static final int AWAIT_ASSETS = 7;
    static final int FADE_OUT_LOGO = 8;
    static final int PAUSE = 9;
    static final int SHOW_MAIN_MENU = 10;

    /**
     * Each call returns a new array, so a caller can change it without affecting later calls.
     */
    static int[] values() {
        return new int[] {LOAD_BACKGROUND, AWAIT_BACKGROUND, LOAD_LOGO, AWAIT_LOGO, FADE_IN_LOGO,
                LOAD_ASSETS, AWAIT_ASSETS, FADE_OUT_LOGO, PAUSE, SHOW_MAIN_MENU};
    }
}
