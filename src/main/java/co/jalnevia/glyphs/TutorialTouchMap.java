package co.jalnevia.glyphs;

/**
 * Maps TOUCH_DOWN, TAP, PAN and FLING to cases 1-4 of TutorialScreen.onInput. All other kinds stay
 * 0 and are ignored.
 */
final class TutorialTouchMap {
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
            actionMap[ActionKind.PAN - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            actionMap[ActionKind.FLING - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
