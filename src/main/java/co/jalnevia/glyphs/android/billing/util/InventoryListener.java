package co.jalnevia.glyphs.android.billing.util;

import java.util.List;

/**
 * Hears the query of the owned in-app items, on the thread of the Handler that InventoryTask was
 * given.
 */
public interface InventoryListener {

	/**
	 * @param owned The owned items whose signatures verified; empty when the query failed.
	 */
	void onQueryInventoryFinished(BillingResult result, List<Purchase> owned);
}
