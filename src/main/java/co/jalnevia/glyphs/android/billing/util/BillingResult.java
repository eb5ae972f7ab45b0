package co.jalnevia.glyphs.android.billing.util;

/**
 * The outcome of a billing operation: Google Play's response code (0 is OK), or one of the
 * helper's own negative IABHELPER_* codes, with a message for the log.
 */
public final class BillingResult {
	public final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
	}

	public boolean isSuccess() {
		return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return message;
	}
}
