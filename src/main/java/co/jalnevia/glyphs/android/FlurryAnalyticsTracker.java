/*
 * Sends game analytics events to Flurry and exceptions to Crashlytics, each gated by its own
 * BuildConfig flag so that either can be switched off with no calls made. Flurry sessions follow
 * the activity lifecycle callbacks registered in the constructor: a session opens when an activity
 * starts and ends when it stops. Fragment events reach logEventWithParams through the base class,
 * which builds the parameter map.
 */
package co.jalnevia.glyphs.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.analytics.AnalyticsTracker;
import co.jalnevia.glyphs.analytics.BaseAnalyticsTracker;
import co.jalnevia.glyphs.config.BuildConfig;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

public final class FlurryAnalyticsTracker extends BaseAnalyticsTracker implements Application.ActivityLifecycleCallbacks,
        AnalyticsTracker {
	AndroidApplication app;
	Crashlytics crashlytics;
	
	public FlurryAnalyticsTracker(AndroidApplication app) {
		super();
		this.app = app;
		// Callbacks are registered only when Flurry is enabled, matching close, which unregisters
		// under the same flag.
		if(BuildConfig.flurryEnabled) {
			app.getApplication().registerActivityLifecycleCallbacks(this);
			FlurryAgent.setLogEnabled(BuildConfig.flurryLogEnabled);
			// Flurry is told not to capture uncaught exceptions, so exceptions reach crash
			// reporting only through logException.
			FlurryAgent.setCaptureUncaughtExceptions(false);
			FlurryAgent.init(app, "");
		}
		// crashlytics stays null when crash reporting is disabled.
		if(BuildConfig.crashlyticsEnabled) {
			crashlytics  = new Crashlytics();
			Fabric.with(app, crashlytics);
		}
	}

	@Override
	public final void close() {
		if(BuildConfig.flurryEnabled) {
			app.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public final void logException(Throwable e) {
		if(BuildConfig.crashlyticsEnabled) {
			Crashlytics.logException(e);
		}
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		//Flurry sessions are started in onActivityStarted
	}

	@Override
	public final void logEvent(AnalyticsEvent flurryEvent) {
		if(BuildConfig.flurryEnabled) {
			FlurryAgent.logEvent(flurryEvent.label);
		}
	}

	@Override
    public final void logEventWithParams(AnalyticsEvent flurryEvent, Map map) {
		// The map goes to Flurry unchecked; when it comes from logFragmentEvent it holds the
		// single "fragment" entry.
		if(BuildConfig.flurryEnabled) {
			//noinspection unchecked
			FlurryAgent.logEvent(flurryEvent.label, map);
		}
	}

    @Override
    public final void onActivityStarted(Activity activity) {
		if(BuildConfig.flurryEnabled) {
			// Each start is paired with onEndSession in onActivityStopped for the same activity.
			FlurryAgent.onStartSession(activity);
		}
    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
		if(BuildConfig.flurryEnabled) {
			FlurryAgent.onEndSession(activity);
		}
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
