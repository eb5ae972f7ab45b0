package io.fabric.sdk.android;

/*
 * Stand-in for Fabric (io.fabric.sdk.android), which starts the Crashlytics kit and can't be had
 * here. Only Fabric.with, as android/FlurryAnalyticsTracker calls it; the kits need no starting.
 */

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class Fabric {
	private Fabric() {
	}

	public static Fabric with(Context context, Object... kits) {
		Log.i("Fabric", "Started " + Arrays.toString(kits) + " for " + context.getPackageName());
		return new Fabric();
	}
}
