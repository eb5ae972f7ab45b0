package co.jalnevia.glyphs.android.billing.util;

import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_BAD_RESPONSE;
import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_UNKNOWN_ERROR;
import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_UNKNOWN_PURCHASE_RESPONSE;
import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_USER_CANCELLED;
import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_VERIFICATION_FAILED;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * The state of the app's connection to Google Play's in-app billing service (API 3), which
 * BillingAndroidApplication drives: setup, the one operation allowed at a time, and the end of a
 * purchase flow. Every purchase is checked against the app's licence key (base64 X.509 RSA
 * public key): Google Play signs the purchase data with SHA1withRSA. With an empty or invalid key
 * nothing verifies.
 */
public final class BillingHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String TAG = "BillingHelper";

	/** Google Play's response codes, from 0. */
	private static final String[] RESPONSE_DESC = ("OK/User cancelled/Service unavailable/"
			+ "Billing unavailable/Item unavailable/Developer error/Error/Item already owned/"
			+ "Item not owned").split("/");
	/** The helper's own codes, from -1001 down. */
	private static final String[] HELPER_DESC = ("Remote exception/Bad response/"
			+ "Verification failed/Send intent failed/User cancelled/Unknown purchase response/"
			+ "Missing token/Unknown error/Subscriptions not available/Invalid consumption")
			.split("/");

	public boolean debugLog;
	public boolean setupDone;
	public boolean disposed;
	public boolean serviceBound;
	public boolean subscriptionsSupported;
	public Context context;
	public BillingServiceConnection serviceConnection;
	public IInAppBillingService service;
	/** The request code of the purchase flow under way; no activity result has -1. */
	public int requestCode = -1;
	public String purchasingItemType;
	public ApplicationInventoryListener purchaseListener;

	private final String base64Key;
	private String asyncOperation;

	public BillingHelper(Context context, String base64Key) {
		this.context = context.getApplicationContext();
		this.base64Key = base64Key;
	}

	public void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("The billing helper was disposed of and can't be used.");
		}
	}

	/** Throws unless setup has succeeded. */
	public void checkSetupDone(String operation) {
		if (!setupDone) {
			logError("Illegal state for operation (" + operation + "): billing is not set up.");
			throw new IllegalStateException("Billing is not set up, can't run " + operation);
		}
	}

	/** Marks an operation as running; throws while another one runs. */
	public synchronized void flagStartAsync(String operation) {
		if (asyncOperation != null) {
			throw new IllegalStateException("Can't start " + operation + " while " + asyncOperation
					+ " is in progress.");
		}
		asyncOperation = operation;
		logDebug("Starting " + operation);
	}

	public synchronized void flagEndAsync() {
		logDebug("Ending " + asyncOperation);
		asyncOperation = null;
	}

	/** The RESPONSE_CODE of a bundle from the service; a missing code means OK. */
	public int getResponseCodeFromBundle(Bundle bundle) {
		Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
		return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
	}

	/**
	 * Ends the purchase flow whose result this is, and tells purchaseListener how it ended.
	 * @return false for another request code, which is not billing's to handle.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		flagEndAsync();
		Bundle extras = data == null ? null : data.getExtras();
		int response = getResponseCodeFromBundle(extras);
		String purchaseData = extras == null ? null : extras.getString(INAPP_PURCHASE_DATA);
		String signature = extras == null ? null : extras.getString(INAPP_DATA_SIGNATURE);
		Purchase purchase = null;
		BillingResult result;
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new BillingResult(IABHELPER_USER_CANCELLED, "Purchase cancelled.");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
					"Unknown purchase result code " + resultCode + ".");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new BillingResult(response, "Problem purchasing item.");
		} else if (purchaseData == null || signature == null) {
			result = new BillingResult(IABHELPER_UNKNOWN_ERROR, "Purchase data or signature missing.");
		} else {
			try {
				Purchase bought = new Purchase(purchaseData);
				if (verify(purchaseData, signature)) {
					purchase = bought;
					result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful.");
				} else {
					result = new BillingResult(IABHELPER_VERIFICATION_FAILED,
							"Signature verification failed for " + bought.sku + ".");
				}
			} catch (JSONException e) {
				result = new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		if (!result.isSuccess()) {
			logError(result.toString());
		}
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(result, purchase);
		}
		return true;
	}

	/** Whether the signature is the licence key's SHA1withRSA signature of the purchase data. */
	boolean verify(String purchaseData, String signature) {
		try {
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64Key))));
			check.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			return check.verify(Base64.getMimeDecoder().decode(signature));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			logError("Purchase not verified: " + e);
			return false;
		}
	}

	public void logError(String message) {
		Log.e(TAG, "In-app billing error: " + message);
	}

	void logDebug(String message) {
		if (debugLog) {
			Log.d(TAG, message);
		}
	}

	/** A response code with its meaning, for the log. */
	public static String getResponseDesc(int code) {
		int helper = -1001 - code;
		if (code >= 0 && code < RESPONSE_DESC.length) {
			return code + ":" + RESPONSE_DESC[code];
		} else if (helper >= 0 && helper < HELPER_DESC.length) {
			return code + ":" + HELPER_DESC[helper];
		}
		return code + ":Unknown";
	}
}
