/*
 * Launches the game: the activity sets up a full-screen landscape window, picks a purchase
 * service, and passes it to GlyphsGame through libGDX initialize along with the analytics tracker,
 * a file callback that requests backups, and the platform handler.
 */
package co.jalnevia.glyphs.android;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import co.jalnevia.glyphs.GlyphsGame;
import co.jalnevia.glyphs.config.BuildConfig;
import co.jalnevia.glyphs.callback.FileCallback;
import co.jalnevia.glyphs.purchase.PurchaseService;
import co.jalnevia.glyphs.purchase.fake.FakePurchaseService;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class Glyphs extends BillingAndroidApplication {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Create the analytics tracker
		FlurryAnalyticsTracker analyticsTracker;
		analyticsTracker = new FlurryAnalyticsTracker(this);

		// Window features have to be requested before initialize sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Orient for landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		AndroidApplicationConfiguration newConfig = new AndroidApplicationConfiguration();
		newConfig.useWakelock = true;
		newConfig.useImmersiveMode = true;
		PurchaseService purchaseService;
		// With fake purchases the activity's own billing code is bypassed; otherwise the activity
		// itself serves as the PurchaseService.
		if(BuildConfig.useFakePurchases) {
			purchaseService = new FakePurchaseService();
		} else {
			purchaseService = this;
		}

		FileCallback fileListener = new BackupFileListener();
		PlatformHandler platformHandler = new PlatformHandler(this);
		initialize(new GlyphsGame(purchaseService, FileType.Local, analyticsTracker, fileListener, platformHandler), newConfig);
	}
}
