/*
 * Click handler on the help page that starts UsageActivity, passing no extras.
 */
package com.selranex.activity;

import android.content.Intent;
import android.view.View;

final class OpenUsageListener implements View.OnClickListener {

	private HelpActivity activity;
	
	OpenUsageListener(HelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.startActivity(new Intent(this.activity, UsageActivity.class));
	}

}
