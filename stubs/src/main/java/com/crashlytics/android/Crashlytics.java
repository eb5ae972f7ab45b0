package com.crashlytics.android;

/*
 * Stand-in for Crashlytics' kit (com.crashlytics.sdk.android:crashlytics), which can't be had
 * here. Only what android/FlurryAnalyticsTracker calls: the kit that Fabric.with starts, and
 * logException. There is no server: the reported exceptions are kept and logged.
 */

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Crashlytics {
	/** The exceptions reported, oldest first. */
	public static final List<Throwable> exceptions = new CopyOnWriteArrayList<>();

	public static void logException(Throwable e) {
		exceptions.add(e);
		Log.e("Crashlytics", "Non-fatal exception reported", e);
	}
}
