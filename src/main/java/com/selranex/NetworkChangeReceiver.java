/*
 * On a network broadcast, does nothing while the activity is finishing or the network is
 * unavailable. Otherwise it shows the camera list and starts monitoring, each only if not yet
 * done.
 */
package com.selranex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selranex.data.DataManager;
import com.selranex.device.SystemInfo;

final class NetworkChangeReceiver extends BroadcastReceiver {

	private HomeActivity activity;
	
	NetworkChangeReceiver(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.isFinishing())
			return;
		
		if (!SystemInfo.isNetworkAvailable())
			return;
		
		// Each block has its own flag, so the list can be shown without the monitor starting, or
		// the other way round.
		if (!activity.dogListShown) {
			DataManager dm = DataManager.getInstance();
			dm.checkMonitorData();
			activity.showDogList();
		}

		if (!activity.monitorShown) {
			DataManager dm = DataManager.getInstance();
			// Old track files are uploaded, and deleted once sent, before the monitor starts.
			dm.uploadOldTrackFiles();
			activity.startMonitor();
		}
	}
}
