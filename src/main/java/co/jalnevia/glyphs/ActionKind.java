package co.jalnevia.glyphs;

/**
 * Kinds of input event carried by TouchPoint.actionType, 1-based for the switch maps. A tap
 * arrives as TOUCH_DOWN, TAP, TOUCH_UP; a drag as TOUCH_DOWN, PAN..., PAN_STOP, [FLING],
 * TOUCH_UP. ZOOM is a pinch or wheel zoom.
 */
public final class ActionKind {
    public static final int TOUCH_DOWN = 1;
    public static final int TOUCH_UP = 2;
    public static final int TAP = 3;
    public static final int LONG_PRESS = 4;
    public static final int PAN = 5;
    public static final int PAN_STOP = 6;
    public static final int FLING = 7;
    public static final int KEY_UP = 8;
    public static final int KEY_TYPED = 9;
    public static final int ZOOM = 10;
    /** Touch state of InputHandler while two pointers pinch */
    public static final int PINCH = 11;

    /** Touch state of InputHandler with no pointer down */
    public static final int NONE = TOUCH_UP;

    static int[] values() {
        return new int[] {TOUCH_DOWN, TOUCH_UP, TAP, LONG_PRESS, PAN, PAN_STOP, FLING, KEY_UP,
                KEY_TYPED, ZOOM, PINCH};
    }
}
