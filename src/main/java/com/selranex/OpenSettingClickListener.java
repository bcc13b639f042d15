/*
 * Opens SettingActivity when its view is clicked, then reports statistics event 1.
 */
package com.selranex;

import android.content.Intent;
import android.view.View;

import com.selranex.activity.SettingActivity;
import com.valrovex.stats.StatsTracker;

final class OpenSettingClickListener implements View.OnClickListener {

	private HomeActivity activity;
	
	OpenSettingClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
		
		// startActivity only queues the launch, so this event is recorded before the settings
		// screen appears.
		StatsTracker.trackEvent(activity, "1");
	}
}
