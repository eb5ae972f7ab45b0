package co.jalnevia.glyphs.android.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item bought, read from the purchase data (JSON) that Google Play signs.
 */
public final class Purchase {
	/** The product id of the item. */
	public final String sku;

	public Purchase(String purchaseData) throws JSONException {
		sku = new JSONObject(purchaseData).getString("productId");
	}
}
