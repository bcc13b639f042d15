package com.selranex;

import android.content.DialogInterface;

/**
 * Any button of its dialog closes the whole activity.
 */
final class FinishActivityClickListener implements DialogInterface.OnClickListener {

	private HomeActivity activity;
	
	FinishActivityClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
