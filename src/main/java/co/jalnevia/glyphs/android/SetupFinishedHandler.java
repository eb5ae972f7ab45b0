package co.jalnevia.glyphs.android;

import android.os.Handler;

import co.jalnevia.glyphs.android.billing.util.BillingHelper;
import co.jalnevia.glyphs.android.billing.util.BillingResult;
import co.jalnevia.glyphs.android.billing.util.BillingSetupListener;
import co.jalnevia.glyphs.android.billing.util.InventoryListener;
import co.jalnevia.glyphs.android.billing.util.InventoryTask;
import co.jalnevia.glyphs.purchase.PurchaseState;

final class SetupFinishedHandler implements BillingSetupListener {
	final BillingAndroidApplication owner;

	SetupFinishedHandler(BillingAndroidApplication owner) {
		this.owner = owner;
	}

	@Override
	public final void onSetupFinished(BillingResult result) {
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			owner.setStatusWithCode(PurchaseState.INITIALIZE_FAILED, result.response);
		} else if (owner.iabHelper != null) {
			// Have we been disposed of in the meantime? If so, quit.
			// IAB is fully set up. Now, let's get an inventory of stuff we own.
			BillingHelper helper = owner.iabHelper;
			InventoryListener listener = owner.inventoryQueryListener;
			Handler caller = new Handler();

			helper.checkNotDisposed();
			helper.checkSetupDone("queryInventory");
			helper.flagStartAsync("refresh inventory");
			(new Thread(new InventoryTask(helper, listener, caller))).start();
		}
	}
}
