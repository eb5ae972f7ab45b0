package com.android.vending.billing;

/*
 * Stand-in for Google Play's in-app billing service, which the Play Store app (package
 * com.android.vending) runs and the action com.android.vending.billing.InAppBillingService.BIND
 * reaches. It answers as the store does for a player who has paid nothing: in-app items are
 * supported (subscriptions are not), nothing is owned, and nothing is sold: getBuyIntent answers
 * ITEM_UNAVAILABLE. Only a test's own call to own() gives it an owned item.
 */

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public final class InAppBillingService extends Service {
	public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";

	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;

	private final ArrayList<String> ownedSkus = new ArrayList<>();
	private final ArrayList<String> ownedData = new ArrayList<>();
	private final ArrayList<String> ownedSignatures = new ArrayList<>();

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return inAppV3(apiVersion, type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE",
					inAppV3(apiVersion, type) ? RESULT_ITEM_UNAVAILABLE : RESULT_BILLING_UNAVAILABLE);
			return answer;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type,
				String continuationToken) {
			Bundle answer = new Bundle();
			if (!inAppV3(apiVersion, type)) {
				answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
				return answer;
			}
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			synchronized (ownedSkus) {
				answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedSkus));
				answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
				answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
			}
			return answer;
		}
	};

	private static boolean inAppV3(int apiVersion, String type) {
		return apiVersion >= 3 && "inapp".equals(type);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return ACTION_BIND.equals(intent.getAction()) ? binder : null;
	}

	/** Records an item as owned, with its purchase data (JSON) and that data's signature. */
	public void own(String sku, String purchaseData, String signature) {
		synchronized (ownedSkus) {
			ownedSkus.add(sku);
			ownedData.add(purchaseData);
			ownedSignatures.add(signature);
		}
	}
}
