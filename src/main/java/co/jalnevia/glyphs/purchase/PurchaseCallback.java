package co.jalnevia.glyphs.purchase;

/**
 * Called by the purchase service when a purchase succeeds.
 */
public interface PurchaseCallback {

	/**
	 * Called only on success; failures are read through the service's getResult.
	 */
	void onPurchased();
}
