/*
 * Unchecked exception type whose two constructors only forward to RuntimeException.
 */
package co.jalnevia.glyphs.purchase;

public final class PurchaseException extends RuntimeException {

	public PurchaseException() {
		super();
	}
	
	public PurchaseException(String message) {
		super(message);
	}
}
