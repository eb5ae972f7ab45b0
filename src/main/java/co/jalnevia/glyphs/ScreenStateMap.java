package co.jalnevia.glyphs;

/**
 * ScreenStateMap class - Static mapping for compiler optimization
 *
 */
final class ScreenStateMap
{
    /**
     * The array is indexed by ScreenState value minus one. A value of 0, or one above
     * values().length, throws ArrayIndexOutOfBoundsException. Unset slots stay 0, which matches no
     * case in SplashScreen.draw, so that state does nothing.
     */
    static final int[] stateOrdinalMap = new int[ScreenState.values().length];
    
    static {
        // Each entry is guarded on its own, so a missing constant leaves only its slot at 0
        // instead of failing the whole static block.
        try {
        	// The numbers 1 to 10 must match the case labels in SplashScreen.draw.
        	stateOrdinalMap[ScreenState.LOAD_BACKGROUND-1] = 1;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.AWAIT_BACKGROUND-1] = 2;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.LOAD_LOGO-1] = 3;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.AWAIT_LOGO-1] = 4;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.FADE_IN_LOGO-1] = 5;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.LOAD_ASSETS-1] = 6;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.AWAIT_ASSETS-1] = 7;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.FADE_OUT_LOGO-1] = 8;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.PAUSE-1] = 9;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
        try {
        	stateOrdinalMap[ScreenState.SHOW_MAIN_MENU-1] = 10;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
    }
}
