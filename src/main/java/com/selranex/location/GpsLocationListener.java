/*
 * Passes each GPS fix to LocationTracker, then records it as a track point when
 * DogApp.trackDirPath is set. The result of recordOneGPSPt decides whether a track file is opened
 * or uploaded. Provider on/off changes go to the tracker's listeners.
 */
package com.selranex.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.selranex.DogApp;
import com.selranex.data.DataManager;
import com.selranex.device.SystemInfo;

final class GpsLocationListener implements LocationListener
{
	private LocationTracker tracker;

	GpsLocationListener(LocationTracker tracker)
	{
		this.tracker = tracker;
	}
	@Override
	public final void onLocationChanged(Location location)
	{
		this.tracker.dispatchLocation(location);
		float longi = (float) location.getLongitude();
		float lati = (float) location.getLatitude();
		int azimuth = (int) location.getBearing();
		// Speed arrives in metres per second; multiplying by 3.6 gives km/h, truncated, so 12.5
		// m/s becomes 45.
		int speed = (int) (location.getSpeed() * 3.6);
		// The fix time in milliseconds becomes whole seconds, so 5250 becomes 5.
		long time = location.getTime()/1000;
		
		if (DogApp.trackDirPath != null) {
			int nRet = DogApp.gpsTrack.recordOneGPSPt(longi, lati, azimuth, speed, time);
			// On -1, the file trackDirPath + seconds + ".dat" is opened and is kept as
			// lastTrackFile only if openTrackFile returns 1; on 2, that kept file is uploaded.
			if (nRet == -1) {
				String trackPath = DogApp.trackDirPath + time + ".dat";
				String deviceId = SystemInfo.getDeviceId();
				if (DogApp.gpsTrack.openTrackFile(trackPath, deviceId, time) == 1) {
					LocationTracker.lastTrackFile = trackPath;
				}	
			} else if (nRet == 2){
				DataManager.getInstance().uploadTrackFile(LocationTracker.lastTrackFile);
			}
		}
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
		this.tracker.notifyProviderState(false);
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
		tracker.notifyProviderState(true);
		// Removing the listener before requesting again re-registers it with 0 ms and 0 m limits
		// once the provider comes back.
		this.tracker.locationManager.removeUpdates(this.tracker.gpsLocationListener);
		this.tracker.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, this.tracker.gpsLocationListener);
	} 

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
