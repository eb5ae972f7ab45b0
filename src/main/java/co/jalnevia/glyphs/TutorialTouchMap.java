package co.jalnevia.glyphs;

/**
 * Maps RELEASE, TAP, DRAG and FLING to cases 1-4 of TutorialScreen.drawList. All other kinds stay
 * 0 and are ignored.
 */
final class TutorialTouchMap {
    static final int[] actionMap = new int[ActionKind.values().length];

    static {
        try {
            actionMap[ActionKind.RELEASE - 1] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            actionMap[ActionKind.TAP - 1] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        try {
            actionMap[ActionKind.DRAG - 1] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            actionMap[ActionKind.FLING - 1] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }
    }
}
