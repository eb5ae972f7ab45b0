package co.jalnevia.glyphs.desktop;

import co.jalnevia.glyphs.GlyphsGame;
import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.analytics.BaseAnalyticsTracker;
import co.jalnevia.glyphs.purchase.PurchaseCallback;
import co.jalnevia.glyphs.purchase.PurchaseResult;
import co.jalnevia.glyphs.purchase.PurchaseService;
import co.jalnevia.glyphs.purchase.PurchaseState;
import co.jalnevia.glyphs.state.StateListener;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Map;

/**
 * Stand-in for the phone: starts the game in a 1280x720 desktop window through libGDX's LWJGL3
 * backend, with stand-ins for the Android host's services. Run it from a working folder of its
 * own, where the local saves go.
 */
public final class DesktopLauncher {

	private static final String TAG = "Desktop";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Glyphs Apprentice");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new GlyphsGame(new UnpaidStore(), FileType.Local, new LogTracker(),
				file -> log("File changed: " + file.path()), new LogStateListener()), config);
	}

	/** Prints a stand-in's line whatever log level the game sets. */
	static void log(String message) {
		System.out.println(TAG + ": " + message);
	}

	/** Stand-in for the app store: nothing is owned and every purchase is refused. */
	public static final class UnpaidStore implements PurchaseService {
		private PurchaseResult result = new PurchaseResult(PurchaseState.INITIALIZING);

		@Override
		public void init() {
			result = new PurchaseResult(PurchaseState.NOT_PURCHASED);
		}

		@Override
		public void purchase(PurchaseCallback callback) {
			result = new PurchaseResult(PurchaseState.PURCHASE_FAILED, "3", "No store on this machine");
			callback.onPurchased();
		}

		@Override
		public PurchaseState getState() {
			return result.state;
		}

		@Override
		public PurchaseResult getResult() {
			return result;
		}

		@Override
		public void restore() {
		}
	}

	/** Stand-in for the analytics service: logs what it is given. */
	public static final class LogTracker extends BaseAnalyticsTracker {
		@Override
		public void close() {
			log("Analytics closed");
		}

		@Override
		public void logException(Throwable e) {
			Gdx.app.error(TAG, "Exception reported", e);
		}

		@Override
		public void logEvent(AnalyticsEvent event) {
			log("Event " + event);
		}

		@Override
		public void logEventWithParams(AnalyticsEvent event, Map params) {
			log("Event " + event + " " + params);
		}
	}

	/** Stand-in for the save hooks: logs them. */
	static final class LogStateListener implements StateListener {
		@Override
		public void onStart() {
			log("Save hook: start");
		}

		@Override
		public void onStop() {
			log("Save hook: stop");
		}
	}
}
