/*
 * Click handler on the settings screen that starts AboutActivity and then records analytics event
 * "7".
 */
package com.selranex.activity;

import android.content.Intent;
import android.view.View;

import com.valrovex.analytics.EventTracker;

final class OpenAboutListener implements View.OnClickListener {

	private SettingActivity activity;
	
	OpenAboutListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
		EventTracker.onEvent(this.activity, "7");
	}

}
