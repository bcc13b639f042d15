/*
 * Opens UserActivity when its view is clicked, then reports statistics event 51.
 */
package com.selranex;

import android.content.Intent;
import android.view.View;

import com.selranex.activity.UserActivity;
import com.valrovex.stats.StatsTracker;

final class OpenUserClickListener implements View.OnClickListener {

	private HomeActivity activity;
	
	OpenUserClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The activity itself serves as the Context for the explicit intent.
		activity.startActivity(new Intent(activity, UserActivity.class));
		
		StatsTracker.trackEvent(activity, "51");
	}
}
