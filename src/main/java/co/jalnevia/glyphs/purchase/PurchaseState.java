package co.jalnevia.glyphs.purchase;

/**
 * The state of a purchase service
 *
 */
public enum PurchaseState {
	
	/**
	 * The purchase service is initializing.
	 */
	INITIALIZING,
	
	/**
	 * Failed to initialize the purchase service.
	 */
	INITIALIZE_FAILED,
	
	/**
	 * Item not purchased
	 */
	NOT_PURCHASED,
	
	/**
	 * A purchase is in progress.
	 */
	PURCHASING,
	
	/**
	 * User cancelled the purchase
	 */
	PURCHASE_CANCELLED,
	
	/**
	 * The purchase failed.
	 */
	PURCHASE_FAILED,
	
	/**
	 * The item was purchased.
	 */
	PURCHASED,
}
