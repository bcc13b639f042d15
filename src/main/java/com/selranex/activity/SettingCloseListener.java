/*
 * Back handler for the settings screen that only finishes the activity and sets no custom
 * transition.
 */
package com.selranex.activity;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {

	private SettingActivity activity;
	
	SettingCloseListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
