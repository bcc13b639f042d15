/*
 * Click handler on the settings screen that opens the feedback screen through FeedbackNotifier and
 * then records analytics event "10".
 */
package com.selranex.activity;

import android.view.View;

import com.valrovex.analytics.EventTracker;
import com.valrovex.fb.FeedbackNotifier;

final class FeedbackClickListener implements View.OnClickListener {

	private SettingActivity activity;
	
	FeedbackClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		FeedbackNotifier.openFeedback(this.activity);
		EventTracker.onEvent(this.activity, "10");
	}

}
