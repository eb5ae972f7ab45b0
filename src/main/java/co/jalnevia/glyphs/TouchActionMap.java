package co.jalnevia.glyphs;

/**
 * Maps ActionKind's 1-based values to the case numbers in SimulationScreen.drawList. A constant absent
 * at run time is skipped and leaves its slot 0.
 */
final class TouchActionMap {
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
            actionMap[ActionKind.ZOOM - 1] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            actionMap[ActionKind.DRAG - 1] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }
        try {
            actionMap[ActionKind.HOLD - 1] = 5;
        } catch (NoSuchFieldError localNoSuchFieldError5) {
        }
        try {
            actionMap[ActionKind.NONE - 1] = 6;
        } catch (NoSuchFieldError localNoSuchFieldError6) {
        }
    }
}
