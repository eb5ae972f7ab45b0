/*
 * Names eight distinct sound ids, 1 to 8, and maps each named screen effect onto one of them, so
 * several names share one id. For example, CLICK, SELECT and START all equal BUTTON, which is 6.
 */
package co.jalnevia.glyphs;

/**
 * Sound effects, 1-based for SoundEffectMap. The named effects of the screens share the eight
 * sounds that SoundPlayer holds.
 */
public final class SoundEffect {
    public static final int TAP = 1;
    public static final int WARNING = 2;
    public static final int SUCCESS = 3;
    public static final int ERROR = 4;
    public static final int COIN = 5;
    public static final int BUTTON = 6;
    public static final int FAST = 7;
    public static final int PAUSE = 8;

    /**
     * These aliases hold no id of their own, so changing BUTTON changes all six names that point
     * at it.
     */
    public static final int CLICK = BUTTON;
    public static final int SELECT = BUTTON;
    public static final int CREDITS = BUTTON;
    public static final int QUIT = BUTTON;
    public static final int OPEN = BUTTON;
    public static final int START = BUTTON;
    public static final int BACK = ERROR;
    public static final int DROP = COIN;
    public static final int TITLE = SUCCESS;
    public static final int GLYPH_COMPLETE = SUCCESS;
    public static final int SIMULATE = FAST;

    /**
     * Builds a new array on each call and lists only the eight distinct ids in order, with no
     * aliases repeating them.
     */
    static int[] values() {
        return new int[] {TAP, WARNING, SUCCESS, ERROR, COIN, BUTTON, FAST, PAUSE};
    }
}
