/*
 * Handles the header's back button. A custom listener set on the activity takes over when present;
 * otherwise the activity finishes and plays a slide-in-left, slide-out-right animation.
 */
package com.selranex.activity;

import android.view.View;

final class HeaderBackClickListener implements View.OnClickListener {

	private HeaderActivity activity;
	
	HeaderBackClickListener(HeaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (this.activity.backClickListener != null) {
			this.activity.backClickListener.onClick(view);
		}
		else {
			this.activity.finish();
			this.activity.overridePendingTransition(
					android.R.anim.slide_in_left,
					android.R.anim.slide_out_right
			);
		}
	}
}
