/*
 * Handles the binding of the billing service. On connection it stores the service interface on the
 * helper, asks it about in-app support and then subscription support, and marks the helper set up
 * only when the in-app answer is OK. It then passes the outcome to the setup listener. On
 * disconnection it clears the helper's service.
 */
package co.jalnevia.glyphs.android.billing.util;

import static co.jalnevia.glyphs.android.BillingAndroidApplication.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_REMOTE_EXCEPTION;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * The helper's connection to Google Play's billing service. Once connected it checks that in-app
 * items (and whether subscriptions) are supported with API 3, and reports the end of setup.
 */
public final class BillingServiceConnection implements ServiceConnection {
	private final BillingHelper helper;
	private final BillingSetupListener listener;

	public BillingServiceConnection(BillingHelper helper, BillingSetupListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// If the helper was disposed of before the bind finished, the service is not stored and
		// the listener is never called.
		if (helper.disposed) {
			return;
		}
		helper.logDebug("Billing service connected.");
		IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
		helper.service = service;
		String packageName = helper.context.getPackageName();
		BillingResult result;
		try {
			// A null interface counts as service unavailable without any remote call. Any code
			// other than OK leaves setupDone false and is reported as it came.
			int response = service == null ? BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE
					: service.isBillingSupported(3, packageName, "inapp");
			if (response == BillingHelper.BILLING_RESPONSE_RESULT_OK) {
				// Subscription support is asked only after in-app support is OK, and a non-OK
				// answer here doesn't fail setup.
				helper.subscriptionsSupported = service.isBillingSupported(3, packageName, "subs")
						== BillingHelper.BILLING_RESPONSE_RESULT_OK;
				helper.setupDone = true;
				result = new BillingResult(response, "Setup successful.");
			} else {
				result = new BillingResult(response, "In-app billing v3 is not supported.");
			}
		} catch (RemoteException e) {
			result = new BillingResult(IABHELPER_REMOTE_EXCEPTION,
					"RemoteException while setting up in-app billing.");
		}
		listener.onSetupFinished(result);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		helper.logDebug("Billing service disconnected.");
		// Only the service is cleared and setupDone stays true, so InventoryTask's null check on
		// the service is what notices a lost connection.
		helper.service = null;
	}
}
