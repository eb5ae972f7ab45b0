package co.jalnevia.glyphs;

/**
 * Maps ActionKind's 1-based values to the case numbers in SimulationScreen.onInput. A constant absent
 * at run time is skipped and leaves its slot 0.
 */
final class TouchActionMap {
    static final int[] actionMap = new int[ActionKind.values().length];

    static {
        try {
            actionMap[ActionKind.TOUCH_DOWN - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            actionMap[ActionKind.TAP - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            actionMap[ActionKind.ZOOM - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            actionMap[ActionKind.PAN - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            actionMap[ActionKind.PAN_STOP - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            actionMap[ActionKind.TOUCH_UP - 1] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
