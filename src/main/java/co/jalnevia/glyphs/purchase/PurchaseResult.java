/*
 * Mutable holder of a PurchaseState with an error code and message, all public fields; the
 * one-argument constructor fills both strings with empty strings, and both constructors go through
 * assign.
 */
package co.jalnevia.glyphs.purchase;

/*
 * Result of a purchase, with an error code and message.
 * */
public final class PurchaseResult {

	public PurchaseState state;
	public String errorCode;
	public String errorMessage;

	public PurchaseResult(PurchaseState inState) {
		assign(inState, "", "");
	}
	
	public PurchaseResult(PurchaseState inState, String inErrorCode, String inMessage) {
		assign(inState, inErrorCode, inMessage);
	}
	
	private void assign(PurchaseState inState, String inErrorCode, String inMessage) {
		state = inState;
		errorCode = inErrorCode;
		errorMessage = inMessage;
	}
}
