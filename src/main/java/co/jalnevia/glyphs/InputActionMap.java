package co.jalnevia.glyphs;

/**
 * InputActionMap class - Static mapping for input action ordinals
 *
 */
final class InputActionMap
{
    /**
     * Only TAP is mapped, to 1. Other action kinds read 0 and match no case.
     */
    static final int[] inputActionOrdinalMap = new int[ActionKind.values().length];
    
    static {
        try {
        	inputActionOrdinalMap[ActionKind.TAP-1] = 1;
        } catch(NoSuchFieldError error) {
        	// Handle mapping - this is generated code for switch optimization
        }
    }
}
