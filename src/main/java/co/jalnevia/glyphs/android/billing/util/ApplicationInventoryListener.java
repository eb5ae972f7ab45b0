package co.jalnevia.glyphs.android.billing.util;

/**
 * Hears the end of a purchase flow.
 */
public interface ApplicationInventoryListener {

	/**
	 * @param purchase The verified purchase on success, else null.
	 */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
