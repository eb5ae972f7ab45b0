/*
 * Builds two static tables that map ActionKind and PurchaseDialogState constants to case numbers
 * starting at 1, with unset slots left at 0.
 */
package co.jalnevia.glyphs;

final class SwitchMaps {
	static final int[] touchActionMap;
	static final int[] dialogStateMap;

	static {
		touchActionMap = new int[ ActionKind.values().length ];
		try {
			// Each slot is the constant minus one, so a constant of 1 fills slot 0; a swallowed
			// NoSuchFieldError leaves that slot 0.
			touchActionMap[ ActionKind.TAP - 1 ] = 1;
		} catch( final NoSuchFieldError noSuchFieldError ) { }
		dialogStateMap = new int[ PurchaseDialogState.values().length ];
		try {
			dialogStateMap[ PurchaseDialogState.REQUEST - 1 ] = 1;
		} catch( final NoSuchFieldError noSuchFieldError ) { }
		try {
			dialogStateMap[ PurchaseDialogState.UNAVAILABLE - 1 ] = 2;
		} catch( final NoSuchFieldError noSuchFieldError ) { }
		try {
			dialogStateMap[ PurchaseDialogState.FAILED - 1 ] = 3;
		} catch( final NoSuchFieldError noSuchFieldError ) { }
		try {
			dialogStateMap[ PurchaseDialogState.THANK_YOU - 1 ] = 4;
		} catch( final NoSuchFieldError noSuchFieldError ) { }
	}
}
