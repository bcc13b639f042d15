/*
 * Toggles the camera list between visible and gone. It reports statistics event 2, whose state
 * attribute tells whether the list is now shown.
 */
package com.selranex;

import android.view.View;

import com.valrovex.stats.StatsTracker;

import java.util.HashMap;
import java.util.Map;

final class ToggleStateClickListener implements View.OnClickListener {

	private HomeActivity activity;
	
	ToggleStateClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Map<String, String> attr = new HashMap<String, String>();

		// INVISIBLE and GONE both count as hidden, so a tap from either state shows the list and
		// sends state=true.
		if (activity.dogListScreen.getVisibility() != View.VISIBLE) {
			activity.dogListScreen.setVisibility(View.VISIBLE);
			
			attr.put("state", "true");
		} else {
			activity.dogListScreen.setVisibility(View.GONE);
			
			attr.put("state", "false");
		}
		
		StatsTracker.trackEventWithParams(activity, "2", attr);
	}
}
