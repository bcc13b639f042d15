/*
 * Stand-in for the analytics service's agent: registering only logs under the tag "Stats".
 */
package com.valrovex.agent;

import android.content.Context;
import android.util.Log;

public final class StatsAgent {
	public static void register(Context context) {
		Log.i("Stats", "register " + context.getPackageName());
	}
}
