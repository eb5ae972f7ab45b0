package com.flurry.android;

/*
 * Stand-in for Flurry Analytics' FlurryAgent (com.flurry.android:analytics), which can't be had
 * here. Only the static members that android/FlurryAnalyticsTracker calls. There is no server:
 * it keeps the session state and the events it is given, and logs them.
 */

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/** Each event given, as its name followed by its parameters when it has any. */
	public static final List<String> events = new CopyOnWriteArrayList<>();
	/** Sessions started and not yet ended; one per started activity, as Flurry counts them. */
	public static int openSessions;

	private static boolean logEnabled;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/** No crash handler is installed here, so there is nothing to capture. */
	public static void setCaptureUncaughtExceptions(boolean capture) {
	}

	public static void init(Context context, String apiKey) {
		log("init for " + context.getPackageName());
	}

	public static void logEvent(String name) {
		events.add(name);
		log("event " + name);
	}

	public static void logEvent(String name, Map<String, String> params) {
		events.add(name + " " + params);
		log("event " + name + " " + params);
	}

	public static synchronized void onStartSession(Context context) {
		openSessions++;
		log("session started, " + openSessions + " open");
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0) {
			openSessions--;
		}
		log("session ended, " + openSessions + " open");
	}

	private static void log(String message) {
		if (logEnabled) {
			Log.i(TAG, message);
		}
	}
}
