package co.jalnevia.glyphs;

/**
 * Messages of the purchase dialog, 1-based for SwitchMaps.
 */
final class PurchaseDialogState {
    static final int REQUEST = 1;
    static final int UNAVAILABLE = 2;
    static final int FAILED = 3;
    static final int THANK_YOU = 4;

    static int[] values() {
        return new int[] {REQUEST, UNAVAILABLE, FAILED, THANK_YOU};
    }
}
