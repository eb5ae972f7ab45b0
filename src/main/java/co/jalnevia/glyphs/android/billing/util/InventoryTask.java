/*
 * Runs the owned-items query off the caller's thread. queryOwned fills a shared list page by page,
 * and run empties that list on any failure. flagEndAsync runs once the query returns or throws a
 * remote or JSON exception, and the result is then posted to the Handler's thread.
 */
package co.jalnevia.glyphs.android.billing.util;

import static co.jalnevia.glyphs.android.BillingAndroidApplication.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_BAD_RESPONSE;
import static co.jalnevia.glyphs.android.BillingAndroidApplication.IABHELPER_REMOTE_EXCEPTION;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the owned in-app items on its own thread, keeps those whose signatures verify, ends the
 * helper's async operation and, unless the helper was disposed of meanwhile, hands the result to
 * the listener through the Handler.
 */
public final class InventoryTask implements Runnable {
	private final BillingHelper helper;
	private final InventoryListener listener;
	private final Handler handler;

	public InventoryTask(BillingHelper helper, InventoryListener listener, Handler handler) {
		this.helper = helper;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		// queryOwned adds to this list in place, so items from earlier pages are already in it if
		// a later page fails.
		List<Purchase> owned = new ArrayList<>();
		BillingResult queried;
		try {
			queried = queryOwned(owned);
		} catch (RemoteException e) {
			queried = new BillingResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while querying owned items.");
		} catch (JSONException e) {
			queried = new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
		}
		// Clearing after a later page fails keeps the promise that the listener gets an empty list
		// on failure.
		if (!queried.isSuccess()) {
			owned.clear();
		}
		// The async flag is freed before posting, so the listener can start another operation at
		// once.
		helper.flagEndAsync();
		// Disposal is checked only here, so the query runs to the end even if the helper is
		// disposed of meanwhile.
		if (!helper.disposed) {
			// Copied to a local for the lambda, since queried is assigned in several branches and
			// isn't effectively final.
			BillingResult result = queried;
			handler.post(() -> listener.onQueryInventoryFinished(result, owned));
		}
	}

	/** Adds the owned items that verify, following continuation tokens. */
	private BillingResult queryOwned(List<Purchase> owned) throws RemoteException, JSONException {
		IInAppBillingService service = helper.service;
		Context context = helper.context;
		// Reports service unavailable without a remote call, and no items are added.
		if (service == null || context == null) {
			return new BillingResult(BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE,
					"Billing service disconnected.");
		}
		// A null token asks for the first page. Each answer's token asks for the next page, and an
		// absent or empty token ends the loop.
		String token = null;
		do {
			Bundle answer = service.getPurchases(3, context.getPackageName(), "inapp", token);
			int response = helper.getResponseCodeFromBundle(answer);
			if (response != BillingHelper.BILLING_RESPONSE_RESULT_OK) {
				return new BillingResult(response, "Error querying owned items.");
			}
			List<String> data = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			List<String> signatures = answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists are paired by index, so lists of unequal size can't be
			// matched.
			if (data == null || signatures == null || data.size() != signatures.size()) {
				return new BillingResult(IABHELPER_BAD_RESPONSE, "Owned items answer lacks its lists.");
			}
			for (int i = 0; i < data.size(); i++) {
				// The data is parsed before it is verified, so malformed data throws JSONException
				// and fails the whole query, even when other items would verify.
				Purchase purchase = new Purchase(data.get(i));
				// An item that fails verification is left out, but the query still succeeds.
				if (helper.verify(data.get(i), signatures.get(i))) {
					owned.add(purchase);
				} else {
					helper.logError("Owned " + purchase.sku + " failed verification; not counted.");
				}
			}
			token = answer.getString("INAPP_CONTINUATION_TOKEN");
		} while (token != null && !token.isEmpty());
		return new BillingResult(BillingHelper.BILLING_RESPONSE_RESULT_OK, "Owned items queried.");
	}
}
