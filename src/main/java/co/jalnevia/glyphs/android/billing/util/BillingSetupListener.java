package co.jalnevia.glyphs.android.billing.util;

/**
 * Hears the end of billing setup: success once in-app billing (API 3) is known to be supported.
 */
public interface BillingSetupListener {
	void onSetupFinished(BillingResult result);
}
