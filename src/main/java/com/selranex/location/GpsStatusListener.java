package com.selranex.location;

import android.location.GnssStatus;
import android.location.GpsStatus;

/**
 * Forwards GPS status events to every registered callback. The system reports them as GNSS
 * callbacks, which are turned into the matching GpsStatus events.
 */
final class GpsStatusListener extends GnssStatus.Callback implements GpsStatus.Listener
{    
	private LocationTracker tracker;
	private int satellites = 0;

	GpsStatusListener(LocationTracker tracker)
	{
		this.tracker = tracker;
	}
	
	@Override
	public final void onGpsStatusChanged(int event)
	{
		
		int satellitesCount = 0;
		switch (event)
		{ 
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// The satellite count is only given for satellite status events.
			satellitesCount = satellites;
		}
		// For every other event type, callbacks receive a satellite count of 0.
		if((this.tracker.listeners != null) && (this.tracker.listeners.size() > 0)){
			for(LocationCallback cb: this.tracker.listeners){
				cb.onGpsStatusUpdate(event, satellitesCount);
			}
		}
	}

	@Override
	public final void onFirstFix(int ttffMillis)
	{
		onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
	}

	@Override
	public final void onSatelliteStatusChanged(GnssStatus status)
	{
		satellites = status.getSatelliteCount();
		onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}
}
