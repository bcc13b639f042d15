/*
 * Stand-in for the analytics service's event API: each event is logged with its id and attributes
 * under the tag "Stats" and sent nowhere.
 */
package com.valrovex.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class EventTracker {
	public static void onEvent(Context context, String eventId) {
		Log.i("Stats", "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		Log.i("Stats", "event " + eventId + " " + attributes);
	}
}
