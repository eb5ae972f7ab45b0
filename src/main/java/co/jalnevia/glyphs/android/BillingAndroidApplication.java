/*
 * Runs the in-app billing flow inside the game activity and offers it to the game as a
 * PurchaseService. init binds the billing service through a BillingHelper and hands setup results
 * to a SetupFinishedHandler. purchase fetches a buy intent and launches it, after storing
 * purchaseFinishedListener on the helper, and the screen's result returns through onActivityResult
 * to that helper. Progress is kept in purchaseState, replaced by setStatus and setStatusWithCode
 * and read by getState and getResult. purchase dereferences iabHelper, so init must run before it,
 * and restore unbinds the service and drops the helper.
 */
package co.jalnevia.glyphs.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import co.jalnevia.glyphs.R;
import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.android.billing.util.ApplicationInventoryListener;
import co.jalnevia.glyphs.android.billing.util.BillingHelper;
import co.jalnevia.glyphs.android.billing.util.BillingResult;
import co.jalnevia.glyphs.android.billing.util.BillingServiceConnection;
import co.jalnevia.glyphs.android.billing.util.BillingSetupListener;
import co.jalnevia.glyphs.android.billing.util.InventoryListener;
import co.jalnevia.glyphs.util.XorCodec;
import co.jalnevia.glyphs.purchase.PurchaseCallback;
import co.jalnevia.glyphs.purchase.PurchaseException;
import co.jalnevia.glyphs.purchase.PurchaseResult;
import co.jalnevia.glyphs.purchase.PurchaseService;
import co.jalnevia.glyphs.purchase.PurchaseState;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.List;

public class BillingAndroidApplication extends AndroidApplication implements PurchaseService {
	/** The callback of the current purchase */
	PurchaseCallback purchaseListener;
	// The helper object
	BillingHelper iabHelper;
	/**
	 * Starts as INITIALIZING with no code or message; each status change in this class swaps in a
	 * new PurchaseResult rather than editing this one.
	 */
	PurchaseResult purchaseState = new PurchaseResult(PurchaseState.INITIALIZING);
	// Listener that's called when we finish querying the items and
	// subscriptions we own
	InventoryListener inventoryQueryListener = new InventoryListenerImpl(this);
	// Called when a purchase flow finishes
	ApplicationInventoryListener purchaseFinishedListener = new ApplicationInventoryListenerImpl(this);
	
	/**
	 * Part of the in-app billing license key
	 */
	String licenseKeyPart = "";
	
	/**
	 * Results go to the helper first and reach super only when it declines them; with no helper
	 * (before init or after restore) the result is dropped and super is not called.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);
		if (iabHelper == null) return;
		// Pass on the activity result to the helper for handling
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Performs billing setup in place: a second call after setup has completed throws, a device
	 * with no billing service gets a synchronous failure sent to the setup handler, and otherwise
	 * the handler is left with the BillingServiceConnection.
	 */
	@Override public void init() {
		Context context = getContext();

		// Assemble the license key from its parts
		String secure2Key = XorCodec.xorWithKey("", "");
		
		String licenseKey = XorCodec.xorWithKey(licenseKeyPart, secure2Key);

		// The helper keeps this context, which is later used for the package manager, for binding
		// and for the package name in the buy request.
		iabHelper = new BillingHelper(context, licenseKey);

		// enable debug logging
		iabHelper.checkNotDisposed();
		iabHelper.debugLog = true;

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		BillingHelper helper = iabHelper;
		BillingSetupListener setupListener = new SetupFinishedHandler(this);
		helper.checkNotDisposed();
		// Stops a second connection from being bound over one that is already set up.
		if (helper.setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		// The connection is stored on the helper before binding so that restore can find it and
		// unbind it.
		helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Resolving the intent first avoids calling bindService when nothing on the device handles
		// it; a null or empty list goes straight to the failure branch.
		List<ResolveInfo> services = helper.context.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services != null && !services.isEmpty()) {
			// serviceBound records whether bindService succeeded, and restore unbinds only when it
			// is true.
			helper.serviceBound = helper.context.bindService(serviceIntent, helper.serviceConnection,
					Context.BIND_AUTO_CREATE);
		} else {
			// The handler receives code BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE; when that
			// result is not a success it is stored through setStatusWithCode as INITIALIZE_FAILED.
			setupListener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/** Set the status of the purchase to a new purchase state (without a code or message) **/
	private void setStatus(PurchaseState state) {
		// Any earlier error code and message are discarded, since the new result carries only the
		// state.
		purchaseState = new PurchaseResult(state);
	}

	/** Set the status of the purchase to a purchase state with an error code and message based on the error code and string resources */
	final void setStatusWithCode(PurchaseState status, int code) {
		// Maps the code to a message: most cases read a string resource, ITEM_ALREADY_OWNED uses a
		// fixed English text, and unknown codes fall back to the number, so 42 becomes "Error code
		// 42".
		String error;
		switch(code) {
			case (BILLING_RESPONSE_RESULT_OK):  {
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_OK);
				break;
			}
			case (BILLING_RESPONSE_RESULT_USER_CANCELED): {
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_USER_CANCELED);
				break;
			}
			case (BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE): {
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
				break;
			}
			case (BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE):{
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
				break;
			}
			case (BILLING_RESPONSE_RESULT_DEVELOPER_ERROR):{
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
				break;
			}
			case (BILLING_RESPONSE_RESULT_ERROR):{
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_ERROR);
				break;
			}
			case (BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED): {
				error = "Item already owned";
				break;
			}
			case (BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED): {
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED);
				break;
			}
			case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:  {
				error = getResources().getString(R.string.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE);
				break;
			}
			case IABHELPER_BAD_RESPONSE: {
				error = getResources().getString(R.string.IABHELPER_BAD_RESPONSE);
				break;
			}
			case IABHELPER_MISSING_TOKEN: {
				error = getResources().getString(R.string.IABHELPER_MISSING_TOKEN);
				break;
			}
			case IABHELPER_REMOTE_EXCEPTION: {
				error = getResources().getString(R.string.IABHELPER_REMOTE_EXCEPTION);
				break;
			}
			case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: {
				error = getResources().getString(R.string.IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE);
				break;
			}
			case IABHELPER_UNKNOWN_ERROR: {
				error = getResources().getString(R.string.IABHELPER_UNKNOWN_ERROR);
				break;
			}
			case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: {
				error = getResources().getString(R.string.IABHELPER_UNKNOWN_PURCHASE_RESPONSE);
				break;
			}
			case IABHELPER_USER_CANCELLED: {
				error = getResources().getString(R.string.IABHELPER_USER_CANCELLED);
				break;
			}
			case IABHELPER_VERIFICATION_FAILED: {
				error = getResources().getString(R.string.IABHELPER_VERIFICATION_FAILED);
				break;
			}
			case IABHELPER_SEND_INTENT_FAILED: {
				error = getResources().getString(R.string.IABHELPER_SEND_INTENT_FAILED);
				break;
			}
			case BillingAndroidApplication.IABHELPER_PURCHASE_SKU_MISMATCH: {
				error = getResources().getString(R.string.PURCHASE_SKU_MISMATCH);
				break;
			}
			case BillingAndroidApplication.IABHELPER_PURCHASE_AUTHENTICITY_ERROR: {
				error = getResources().getString(R.string.PURCHASE_AUTHENTICITY_ERROR);
				break;
			}
			case(IABHELPER_INVALID_CONSUMPTION): {
				error = getResources().getString(R.string.IABHELPER_INVALID_CONSUMPTION);
				break;
			}
			default:
				error = "Error code " + Integer.toString(code);
		}
		// The code is kept as a decimal string, so 1 becomes "1", next to the mapped message;
		// purchaseState is replaced whatever the status is.
		this.purchaseState = new PurchaseResult(status, Integer.toString(code), error);
		// Only INITIALIZE_FAILED and PURCHASE_FAILED are logged and reported, and other statuses
		// are stored silently; for PURCHASE_FAILED with code 1 the message is the status text,
		// then ", code 1, " and the user-cancelled resource text.
		boolean logMessage = purchaseState.state == PurchaseState.INITIALIZE_FAILED || purchaseState.state == PurchaseState.PURCHASE_FAILED;
		if(logMessage) {
			String message = "" + status.toString() + ", code " + purchaseState.errorCode + ", " + purchaseState.errorMessage;
			try {
				Log.e("Glyphs Apprentice", message);
				// Thrown so that the reported exception carries a stack trace
				throw new PurchaseException(message);
			} catch (PurchaseException e) {
				// Reporting goes through the game's tracker, so GameGlobals.game must already be
				// set whenever a failure status is recorded.
				GameGlobals.game.tracker.logException(e);
			}
		}
	}


	/**
	 * An earlier PURCHASED state short-circuits to onPurchased without contacting the service;
	 * otherwise the state becomes PURCHASING and the buy flow is started for the one fixed SKU.
	 */
	@Override
	public final void purchase(PurchaseCallback callback) {
		// Launch the purchase UI flow.
		purchaseListener = callback;

		if(purchaseState.state == PurchaseState.PURCHASED) {
			callback.onPurchased();
		} else {
			setStatus(PurchaseState.PURCHASING);
			// The sku for the purchase
			String sku = "g1.basic.bundle";
			// The item type
			String itemType = "inapp";
			// The listener of the purchase finish.
			ApplicationInventoryListener listener = purchaseFinishedListener;

			// The helper is checked and marked busy before any call to the service; every early
			// exit below calls flagEndAsync before notifying the listener, while a flow that
			// launches leaves the mark in place.
			iabHelper.checkNotDisposed();
			iabHelper.checkSetupDone("launchPurchaseFlow");
			iabHelper.flagStartAsync("launchPurchaseFlow");
	
			if (itemType.equals(ITEM_TYPE_SUBS) && !iabHelper.subscriptionsSupported) {
				BillingResult result = new BillingResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
						"Subscriptions are not available.");
				iabHelper.flagEndAsync();
				if (listener != null) listener.onPurchaseFinished(result, null);
				return;
			}
	
			Bundle buyIntentBundle;
			try {
				// The response code is read from the returned bundle, and anything but OK ends the
				// flow with that code passed on to the listener.
				buyIntentBundle = iabHelper.service.getBuyIntent(3, iabHelper.context.getPackageName(), sku,
						itemType, "");
				int response = iabHelper.getResponseCodeFromBundle(buyIntentBundle);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					iabHelper.logError("Unable to buy item, Error response: "
							+ BillingHelper.getResponseDesc(response));
					iabHelper.flagEndAsync();
					BillingResult result = new BillingResult(response, "Unable to buy item");
					if (listener != null) listener.onPurchaseFinished(result, null);
					return;
				}
	
				// The bundle's BUY_INTENT entry carries the pending intent that opens the purchase
				// screen.
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
	
				Intent intent = new Intent();
				// The request code stored on the helper matches the one passed to
				// startIntentSenderForResult, so the result coming back through onActivityResult
				// carries the same 10001; the listener and item type are kept on the helper for
				// that result.
				iabHelper.requestCode = 10001;
				iabHelper.purchaseListener = listener;
				iabHelper.purchasingItemType = itemType;
				// The three zero integers are the flags mask, flags values and extra flags, so no
				// intent flags are changed.
				startIntentSenderForResult(pendingIntent.getIntentSender(),
						10001, intent, Integer.valueOf(0), Integer.valueOf(0),
						Integer.valueOf(0));
			}
			catch (IntentSender.SendIntentException e) {
				// Launch failures are turned into local helper codes so that a non-null listener
				// still hears back even though the screen never opened.
				iabHelper.logError("SendIntentException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				iabHelper.flagEndAsync();
	
				BillingResult result = new BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
				if (listener != null) listener.onPurchaseFinished(result, null);
			}
			catch (RemoteException e) {
				// A failed call to the remote service is handled like a failed launch: the busy
				// mark is cleared and the listener gets IABHELPER_REMOTE_EXCEPTION.
				iabHelper.logError("RemoteException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				iabHelper.flagEndAsync();
	
				BillingResult result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
				if (listener != null) listener.onPurchaseFinished(result, null);
			}
		}

	}

	/**
	 * Whether the billing service is supported on this platform.
	 */
	static boolean isBillingSupported() {
		// Reports support unconditionally; no check of the device or the service is made here.
		return true;
	}
	
	@Override
	public final PurchaseState getState() {
		// Returns only the state; the code and message are available through getResult.
		return purchaseState.state;
	}

	/**
	 * Gets the result of the current transaction
	 * 
	 * @return The result of the current transaction
	 */
	@Override
	public final PurchaseResult getResult() {
		return purchaseState;
	}

	/**
	 * Result codes that setStatusWithCode maps to messages; purchase itself creates
	 * IABHELPER_SEND_INTENT_FAILED, IABHELPER_REMOTE_EXCEPTION and
	 * IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, and passes on any non-OK code read from the
	 * buy-intent bundle.
	 */
	public static final int IABHELPER_PURCHASE_AUTHENTICITY_ERROR = - 2_000;
	public static final int IABHELPER_PURCHASE_SKU_MISMATCH = -2_001;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	private static final String ITEM_TYPE_SUBS = "subs";
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
	public static final int IABHELPER_MISSING_TOKEN = -1007;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_INVALID_CONSUMPTION = -1010;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	/**
	 * Tears billing down: clears setupDone, unbinds only when a connection and context exist and
	 * binding succeeded, then marks the helper disposed and drops its references, leaving
	 * iabHelper null so that onActivityResult ignores later results.
	 */
	@Override
	public final void restore() {
		// Release the billing service connection
		if (iabHelper != null) {
			iabHelper.setupDone = false;
			if (iabHelper.serviceConnection != null 
					&& iabHelper.context != null && iabHelper.serviceBound) {
				iabHelper.context.unbindService(iabHelper.serviceConnection);
			}
			iabHelper.disposed = true;
			// The context is cleared only after unbinding, which needs it.
			iabHelper.context = null;
			iabHelper.serviceConnection = null;
			iabHelper.service = null;
			iabHelper.purchaseListener = null;
			iabHelper = null;
		}
	}
}
