/*
 * Background service that registers DogLocationListener with LocationTracker in onStart and
 * removes it in onDestroy. Its fields are the state that listener shares: lastGridId, the grid
 * last loaded into the matcher, plus the one-time network warning flag and the deferred "叮咚" flag.
 * requestGridData fetches only grids whose stored version differs from the latest.
 */
package com.selranex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selranex.data.DataManager;
import com.selranex.database.GridDogStorage;
import com.selranex.device.AppSettings;
import com.selranex.location.LocationCallback;
import com.selranex.location.LocationTracker;

public class DogService extends Service {
	/**
	 * Static, so its value outlives a restart of the service within the same process.
	 */
	public static int lastGridId = 0;
	
	boolean networkErrorShown = false;
	boolean dingDongPending = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		LocationTracker.getInstance(DogApp.appContext).removeListener(locationListener);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		LocationTracker.getInstance(DogApp.appContext).addListener(locationListener);
	}
	
	private LocationCallback locationListener = new DogLocationListener(this);
	
	public static void requestGridData(int[] gridIds) {
		if (gridIds != null) {
			String ids = GridDogStorage.getChangedGridVersions(gridIds, AppSettings.getInstance().getLatestGridVersion());
			// A null or empty id list means every grid is current, so no request is made.
			if (ids != null && ids.length() > 0) {
				DataManager.getInstance().fetchGridMonitorData(ids);
			}
		}
	}

}
