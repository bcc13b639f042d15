/*
 * Handles the red-light switch on the settings screen: it stores the new state, has DogApp reapply
 * its type filter, and records analytics event "31" carrying the switch type and its on/off state
 * as a string.
 */
package com.selranex.activity;

import com.selranex.DogApp;
import com.selranex.ui.SwitchListener;
import com.valrovex.analytics.EventTracker;

import java.util.HashMap;
import java.util.Map;

final class RedLightSwitchListener implements SwitchListener {

	private SettingActivity activity;
	
	RedLightSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggled(boolean on) {
		this.activity.appSettings.setRedLight(on);
		DogApp.applyTypeFilter();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "redlight");
		map.put("state", on + "");
		EventTracker.onEvent(this.activity, "31", map);
	}
}
