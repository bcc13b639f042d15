/*
 * Stores the voice-tips switch state; it reapplies no filter and records no analytics event.
 */
package com.selranex.activity;

import com.selranex.ui.SwitchListener;

final class VoiceTipsSwitchListener implements SwitchListener {

	private SettingActivity activity;
	
	VoiceTipsSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggled(boolean on) {
		this.activity.appSettings.setVoiceTips(on);
	}
}
