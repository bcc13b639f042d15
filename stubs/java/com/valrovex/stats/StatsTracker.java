/*
 * Stand-in for the analytics service's tracker: each call logs its event id and attributes under
 * the tag "Stats" and sends nothing anywhere.
 */
package com.valrovex.stats;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class StatsTracker {
	static final String TAG = "Stats";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void start() {
		Log.i(TAG, "start");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void trackEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
		Log.i(TAG, "event " + eventId + " " + params);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		Log.i(TAG, "event " + eventId + " " + params);
	}
}
