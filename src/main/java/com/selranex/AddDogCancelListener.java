/*
 * Cancel button of the add-camera dialog: it logs statistics event "22" with type "cancel" against
 * the owning activity, then cancels the dialog.
 */
package com.selranex;

import android.content.DialogInterface;

import com.valrovex.stats.StatsTracker;

import java.util.HashMap;
import java.util.Map;

final class AddDogCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Supplies the HomeActivity that the event is logged against.
	 */
	private DogTypeClickListener listener;
	
	AddDogCancelListener(DogTypeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("type", "cancel");
	    StatsTracker.onEvent(listener.activity, "22", param);
	    dialog.cancel();
	}
}
