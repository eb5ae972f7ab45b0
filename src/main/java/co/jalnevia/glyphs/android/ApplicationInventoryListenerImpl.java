package co.jalnevia.glyphs.android;

import co.jalnevia.glyphs.android.billing.util.ApplicationInventoryListener;
import co.jalnevia.glyphs.android.billing.util.BillingResult;
import co.jalnevia.glyphs.android.billing.util.Purchase;
import co.jalnevia.glyphs.purchase.PurchaseCallback;
import co.jalnevia.glyphs.purchase.PurchaseState;

/**
 * Sets the activity's purchase state from the end of a purchase flow, then hands it to the
 * waiting PurchaseCallback, which reads the outcome, failures included, from getResult().
 */
final class ApplicationInventoryListenerImpl implements ApplicationInventoryListener {
	/** The one item sold: the Medium and Hard packs. */
	static final String SKU = "g1.basic.bundle";

	final BillingAndroidApplication owner;

	ApplicationInventoryListenerImpl(BillingAndroidApplication owner) {
		this.owner = owner;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
		int code = result.response;
		if (code == BillingAndroidApplication.IABHELPER_USER_CANCELLED
				|| code == BillingAndroidApplication.BILLING_RESPONSE_RESULT_USER_CANCELED) {
			owner.setStatusWithCode(PurchaseState.PURCHASE_CANCELLED, code);
		} else if (!result.isSuccess()) {
			owner.setStatusWithCode(PurchaseState.PURCHASE_FAILED, code);
		} else if (!SKU.equals(purchase.sku)) {
			owner.setStatusWithCode(PurchaseState.PURCHASE_FAILED,
					BillingAndroidApplication.IABHELPER_PURCHASE_SKU_MISMATCH);
		} else {
			owner.setStatusWithCode(PurchaseState.PURCHASED, code);
		}
		PurchaseCallback callback = owner.purchaseListener;
		if (callback != null) {
			callback.onPurchased();
		}
	}
}
