package co.jalnevia.glyphs.purchase;

/**
 * Interface for a service that enables such actions as buying an item from a store.
 */
public interface PurchaseService {

	/**
	 * Initializes the service so that purchases can occur.
	 */
	void init();
	
	/**
	 * Purchases an item.
	 * @param callback called to notify the listener when the purchase is successful.
	 */
	void purchase(PurchaseCallback callback);

	/**
	 * Returns the current state of the service.
	 */
	PurchaseState getState();
	
	/**
	 * Returns the result of the last attempted purchase.
	 */
	PurchaseResult getResult();
	
	/**
	 * Restores purchased items.
	 */
	void restore();
}
