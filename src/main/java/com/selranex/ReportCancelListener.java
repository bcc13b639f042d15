/*
 * Cancel button of the report dialog: logs statistics event "21" with type "cancel" against the
 * activity, then cancels the dialog.
 */
package com.selranex;

import android.content.DialogInterface;

import com.valrovex.stats.StatsTracker;

import java.util.HashMap;
import java.util.Map;

final class ReportCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Supplies the activity that the event is logged against.
	 */
	private ReportDogClickListener listener;
	
	ReportCancelListener(ReportDogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("type", "cancel");
	    StatsTracker.onEvent(listener.activity, "21", param);
	    dialog.cancel();
	}
}
