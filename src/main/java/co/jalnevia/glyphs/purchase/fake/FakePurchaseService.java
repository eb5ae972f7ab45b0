/*
 * Implements PurchaseService with no store behind it: init and restore do nothing, state starts at
 * NOT_PURCHASED, and purchase switches it to PURCHASED for good. getResult builds a new
 * PurchaseResult on each call from the current state with fixed code and message text.
 */
package co.jalnevia.glyphs.purchase.fake;

import co.jalnevia.glyphs.purchase.PurchaseCallback;
import co.jalnevia.glyphs.purchase.PurchaseResult;
import co.jalnevia.glyphs.purchase.PurchaseService;
import co.jalnevia.glyphs.purchase.PurchaseState;

public final class FakePurchaseService implements PurchaseService {
	
	private final static PurchaseState defaultState = PurchaseState.NOT_PURCHASED;
	private final static PurchaseState purchasedState = PurchaseState.PURCHASED;
	
	private PurchaseState state = defaultState;

	@Override
	public void init() {
	}

	@Override
	public PurchaseState getState() {
		return state;
	}

	@Override
	public PurchaseResult getResult() {
		return new PurchaseResult(state, "errorCode", "errorMessage");
	}

	@Override
	public void purchase(PurchaseCallback callback) {
		// Set before the callback runs, so a callback reading getState sees PURCHASED; a null
		// callback throws only after this change.
		state = purchasedState;
		getResult();
		callback.onPurchased();
	}

	@Override
	public void restore() {
	}
}
