package com.selranex;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Any button of its dialog opens the system location source settings.
 */
final class LocationSettingsClickListener implements DialogInterface.OnClickListener {

	private HomeActivity activity;
	
	LocationSettingsClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The pressed button is not checked.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		
		activity.startActivity(intent);
	}
}
