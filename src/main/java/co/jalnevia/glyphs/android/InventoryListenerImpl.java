package co.jalnevia.glyphs.android;

import co.jalnevia.glyphs.android.billing.util.BillingResult;
import co.jalnevia.glyphs.android.billing.util.InventoryListener;
import co.jalnevia.glyphs.android.billing.util.Purchase;
import co.jalnevia.glyphs.purchase.PurchaseState;

import java.util.List;

/**
 * Sets the activity's purchase state from the owned-items query that follows billing setup:
 * PURCHASED when the bundle is owned, NOT_PURCHASED when it isn't, INITIALIZE_FAILED with the
 * code when the query failed.
 */
final class InventoryListenerImpl implements InventoryListener {
	final BillingAndroidApplication owner;

	InventoryListenerImpl(BillingAndroidApplication owner) {
		this.owner = owner;
	}

	@Override
	public final void onQueryInventoryFinished(BillingResult result, List<Purchase> owned) {
		if (!result.isSuccess()) {
			owner.setStatusWithCode(PurchaseState.INITIALIZE_FAILED, result.response);
			return;
		}
		PurchaseState state = PurchaseState.NOT_PURCHASED;
		for (Purchase purchase : owned) {
			if (ApplicationInventoryListenerImpl.SKU.equals(purchase.sku)) {
				state = PurchaseState.PURCHASED;
			}
		}
		owner.setStatusWithCode(state, result.response);
	}
}
