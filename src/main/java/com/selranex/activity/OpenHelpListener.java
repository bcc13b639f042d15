/*
 * Click handler on the settings screen that starts HelpActivity and then records analytics event
 * "6".
 */
package com.selranex.activity;

import android.content.Intent;
import android.view.View;

import com.valrovex.analytics.EventTracker;

final class OpenHelpListener implements View.OnClickListener {

	private SettingActivity activity;
	
	OpenHelpListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.startActivity(new Intent(this.activity, HelpActivity.class));
		EventTracker.onEvent(this.activity, "6");
	}

}
