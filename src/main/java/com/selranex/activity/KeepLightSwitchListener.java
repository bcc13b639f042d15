/*
 * Handles the keep-screen-on switch: it saves the setting, which BaseActivity reads on each resume
 * to decide whether to hold the wake lock, and records analytics event "5" with the state.
 */
package com.selranex.activity;

import com.selranex.ui.SwitchListener;
import com.valrovex.analytics.EventTracker;

import java.util.HashMap;
import java.util.Map;

final class KeepLightSwitchListener implements SwitchListener {

	private SettingActivity activity;
	
	KeepLightSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggled(boolean on) {
		this.activity.appSettings.setKeepLight(on);
		Map<String, String> props = new HashMap<String, String>();
		props.put("state", on + "");
		EventTracker.onEvent(this.activity, "5", props);
	}
}
