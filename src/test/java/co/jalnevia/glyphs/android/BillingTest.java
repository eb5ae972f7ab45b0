/*
 * Exercises the activity's Google Play billing under Robolectric: setup against the registered
 * InAppBillingService or no service at all, purchases refused or cancelled, raw purchase-flow
 * results, outcomes fed straight to the activity's listeners, and unbinding on exit. Most tests
 * call installStore before initAndSettle, because init binds the service and the owned-items query
 * answers asynchronously; the wait loop runs until the state leaves INITIALIZING. Some tests skip
 * init and drive a BillingHelper, BillingServiceConnection or listener directly, so each outcome
 * code can be checked without the store.
 */
package co.jalnevia.glyphs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.GlyphsGame;
import co.jalnevia.glyphs.R;
import co.jalnevia.glyphs.android.billing.util.ApplicationInventoryListener;
import co.jalnevia.glyphs.android.billing.util.BillingHelper;
import co.jalnevia.glyphs.android.billing.util.BillingResult;
import co.jalnevia.glyphs.android.billing.util.BillingServiceConnection;
import co.jalnevia.glyphs.android.billing.util.InventoryListener;
import co.jalnevia.glyphs.android.billing.util.Purchase;
import co.jalnevia.glyphs.purchase.PurchaseState;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google Play billing under Robolectric: setup and the owned-items query, purchases and their
 * results, and release on exit. The store is the unpaid stand-in, and the licence key is the one
 * the activity builds, so no purchase verifies.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Purchase JSON for g1.basic.bundle, used as owned-item data, as an activity result extra and,
	 * with "basic" replaced by "other", as a purchase for a different SKU.
	 */
	private static final String BUNDLE = "{\"productId\":\"g1.basic.bundle\",\"purchaseState\":0}";

	private Glyphs activity;
	private InAppBillingService store;
	/**
	 * Counts purchase-callback calls; JUnit builds a new instance per test, so it starts at zero
	 * each time.
	 */
	private int callbacks;

	@Before
	public void launch() {
		// setup() runs the activity through create, start and resume, so the game and its billing
		// fields exist before any test runs.
		activity = Robolectric.buildActivity(Glyphs.class).setup().get();
		// The splash screen runs after GlyphsGame.create(), which sets this
		GameGlobals.game = (GlyphsGame) activity.getApplicationListener();
	}

	@Test
	public void setupWithoutABillingServiceFails() throws Exception {
		// No service is registered for the bind intent, so setup fails with the
		// billing-unavailable message.
		initAndSettle();
		assertEquals(PurchaseState.INITIALIZE_FAILED, activity.getState());
		assertEquals(activity.getString(R.string.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE),
				activity.getResult().errorMessage);
	}

	@Test
	public void setupWithTheStoreFindsNothingPurchased() throws Exception {
		installStore();
		initAndSettle();
		assertEquals(PurchaseState.NOT_PURCHASED, activity.getState());
		assertTrue(activity.iabHelper.setupDone);
	}

	@Test
	public void anOwnedItemThatFailsVerificationIsNotPurchased() throws Exception {
		installStore();
		// The item is listed as owned, but it still ends NOT_PURCHASED because its signature does
		// not verify.
		store.own("g1.basic.bundle", BUNDLE, "c2lnbmVk");
		initAndSettle();
		assertEquals(PurchaseState.NOT_PURCHASED, activity.getState());
	}

	@Test
	public void purchaseRefusedByTheStoreFailsAndTellsTheCallback() throws Exception {
		installStore();
		initAndSettle();
		// The store answers getBuyIntent with ITEM_UNAVAILABLE, so the purchase fails at once and
		// the callback runs once.
		activity.purchase(() -> callbacks++);
		assertEquals(PurchaseState.PURCHASE_FAILED, activity.getState());
		assertEquals(activity.getString(R.string.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE),
				activity.getResult().errorMessage);
		assertEquals(1, callbacks);
	}

	@Test
	public void cancelledPurchaseFlowIsPurchaseCancelled() throws Exception {
		installStore();
		initAndSettle();
		startPurchaseFlow();
		// 10001 matches the request code that startPurchaseFlow sets, so the result reaches the
		// helper and then the activity's listener.
		activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(PurchaseState.PURCHASE_CANCELLED, activity.getState());
		assertEquals(1, callbacks);
	}

	@Test
	public void purchaseFlowResultsCarryTheirCodes() throws Exception {
		List<Integer> codes = new ArrayList<>();
		BillingHelper helper = new BillingHelper(activity, "");
		helper.requestCode = 10001;
		helper.purchaseListener = (result, purchase) -> codes.add(result.response);
		helper.flagStartAsync("launchPurchaseFlow");
		// A second async operation cannot start while the purchase flow is marked as in progress.
		assertThrows(IllegalStateException.class, () -> helper.flagStartAsync("refresh inventory"));

		// Request code 7 does not match 10001, so the call returns false and no code is recorded;
		// the list below holds one code for each of the six later calls.
		assertFalse(helper.handleActivityResult(7, Activity.RESULT_OK, null));
		helper.handleActivityResult(10001, Activity.RESULT_CANCELED, null);
		helper.handleActivityResult(10001, 5, null);
		helper.handleActivityResult(10001, Activity.RESULT_OK, result(1, null, null));
		helper.handleActivityResult(10001, Activity.RESULT_OK, null);
		helper.handleActivityResult(10001, Activity.RESULT_OK, result(0, "{no json", "c2lnbmVk"));
		helper.handleActivityResult(10001, Activity.RESULT_OK, result(0, BUNDLE, "c2lnbmVk"));
		// The codes come in call order: cancelled -1005, result code 5 gives -1006, RESPONSE_CODE
		// 1 is passed through as 1, null data -1008, unparsable JSON -1002, and valid JSON whose
		// signature fails -1003.
		assertEquals(Arrays.asList(-1005, -1006, 1, -1008, -1002, -1003), codes);
		// Each result ended the flow
		helper.flagStartAsync("refresh inventory");
	}

	@Test
	public void purchaseOutcomesSetTheState() throws Exception {
		// No init here: the listeners are called directly, so each outcome is checked without the
		// store.
		ApplicationInventoryListener purchases = activity.purchaseFinishedListener;
		activity.purchaseListener = () -> callbacks++;
		Purchase otherItem = new Purchase(BUNDLE.replace("basic", "other"));
		// Response 0 with SKU g1.other.bundle does not match the bundle being sold, so the
		// purchase fails with the SKU-mismatch message.
		purchases.onPurchaseFinished(new BillingResult(0, "bought"), otherItem);
		assertEquals(PurchaseState.PURCHASE_FAILED, activity.getState());
		assertEquals(activity.getString(R.string.PURCHASE_SKU_MISMATCH), activity.getResult().errorMessage);
		purchases.onPurchaseFinished(new BillingResult(1, "cancelled"), null);
		assertEquals(PurchaseState.PURCHASE_CANCELLED, activity.getState());
		purchases.onPurchaseFinished(new BillingResult(0, "bought"), new Purchase(BUNDLE));
		assertEquals(PurchaseState.PURCHASED, activity.getState());
		// The callback ran once for each of the three outcomes, failure included.
		assertEquals(3, callbacks);

		InventoryListener inventory = activity.inventoryQueryListener;
		// A failed owned-items query (-1001) leaves billing uninitialised, whatever the list
		// holds.
		inventory.onQueryInventoryFinished(new BillingResult(-1001, "lost"), List.of());
		assertEquals(PurchaseState.INITIALIZE_FAILED, activity.getState());
		inventory.onQueryInventoryFinished(new BillingResult(0, "owned"), List.of(new Purchase(BUNDLE)));
		assertEquals(PurchaseState.PURCHASED, activity.getState());
	}

	@Test
	public void setupReportsAStoreThatCannotBeReached() {
		List<Integer> codes = new ArrayList<>();
		BillingHelper helper = new BillingHelper(activity, "");
		// A null component name is passed, since only the binder is used.
		new BillingServiceConnection(helper, result -> codes.add(result.response))
				.onServiceConnected(null, new IInAppBillingService.Stub() {
					@Override
					public int isBillingSupported(int apiVersion, String packageName, String type)
							throws RemoteException {
						// A store that throws here cannot be asked anything, so setup reports
						// -1001 and setupDone stays false.
						throw new RemoteException();
					}

					@Override
					public Bundle getBuyIntent(int api, String pkg, String sku, String type, String load) {
						return null;
					}

					@Override
					public Bundle getPurchases(int api, String pkg, String type, String token) {
						return null;
					}
				});
		assertEquals(List.of(-1001), codes);
		assertFalse(helper.setupDone);
	}

	@Test
	public void exitUnbindsTheStoreAndDropsTheHelper() throws Exception {
		installStore();
		initAndSettle();
		// The connection is read first, because restore() sets iabHelper to null.
		BillingServiceConnection connection = activity.iabHelper.serviceConnection;
		activity.restore();
		assertNull(activity.iabHelper);
		assertTrue(shadowOf(application()).getUnboundServiceConnections().contains(connection));
	}

	/** Makes the unpaid store stand-in the service that the billing BIND intent reaches. */
	private void installStore() {
		// The bind intent that the store answers is the billing BIND action aimed at package
		// com.android.vending.
		Intent bind = new Intent(InAppBillingService.ACTION_BIND).setPackage("com.android.vending");
		ComponentName name = new ComponentName(bind.getPackage(), InAppBillingService.class.getName());
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.addServiceIfNotPresent(name);
		// The package manager must resolve the intent to a service for the bind to succeed, so the
		// component is registered with a filter for the BIND action.
		packages.addIntentFilterForService(name, new IntentFilter(InAppBillingService.ACTION_BIND));
		store = Robolectric.setupService(InAppBillingService.class);
		// Binding with this intent hands over the service's own in-process binder, which
		// IInAppBillingService.Stub.asInterface accepts.
		shadowOf(application()).setComponentNameAndServiceForBindServiceForIntent(bind, name,
				store.onBind(bind));
	}

	/** Runs init() as the splash screen does, until setup and the owned-items query end. */
	private void initAndSettle() throws InterruptedException {
		activity.init();
		// Up to 300 rounds of about 10 ms, so roughly 3 seconds at most. Each round idles the main
		// looper so posted callbacks run. If the state never leaves INITIALIZING, the loop just
		// ends and the caller's assertions fail.
		for (int i = 0; i < 300 && activity.getState() == PurchaseState.INITIALIZING; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** What purchase() does once the store offers a buy intent, which the stand-in never does. */
	private void startPurchaseFlow() {
		activity.purchaseListener = () -> callbacks++;
		// Marks a purchase flow as in progress, so handleActivityResult treats the next result for
		// 10001 as that flow's outcome.
		activity.iabHelper.flagStartAsync("launchPurchaseFlow");
		activity.iabHelper.requestCode = 10001;
		// Routes the flow's outcome to the activity's listener, which sets the state and runs
		// purchaseListener.
		activity.iabHelper.purchaseListener = activity.purchaseFinishedListener;
	}

	private static Application application() {
		return RuntimeEnvironment.getApplication();
	}

	private static Intent result(int response, String data, String signature) {
		// The extra keys are the ones the helper reads from a purchase-flow result; null data or
		// signature stay null extras.
		return new Intent().putExtra("RESPONSE_CODE", response).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", signature);
	}
}
