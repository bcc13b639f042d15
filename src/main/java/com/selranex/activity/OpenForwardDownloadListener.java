/*
 * Click handler for the banner on the user page that records analytics event "8" before it starts
 * ForwardDownloadActivity.
 */
package com.selranex.activity;

import android.content.Intent;
import android.view.View;

import com.valrovex.analytics.EventTracker;

final class OpenForwardDownloadListener implements View.OnClickListener {
	
	private UserActivity activity;
	
	OpenForwardDownloadListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		EventTracker.onEvent(this.activity, "8");
		this.activity.startActivity(new Intent(this.activity, ForwardDownloadActivity.class));
	}

}
