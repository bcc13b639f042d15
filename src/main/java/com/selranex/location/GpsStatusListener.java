package com.selranex.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/**
 * Forwards GPS status events to every registered callback.
 */
final class GpsStatusListener implements GpsStatus.Listener
{    
	private LocationTracker tracker;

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
			// The satellite count is only computed for satellite status events.
			GpsStatus status = this.tracker.locationManager.getGpsStatus(null);
			satellitesCount = status.getMaxSatellites();
			Iterable<GpsSatellite>
			temp= status.getSatellites();
			for (@SuppressWarnings("unused") GpsSatellite item: temp)
			{
				satellitesCount++;
			}
		}
		// For every other event type, callbacks receive a satellite count of 0.
		if((this.tracker.listeners != null) && (this.tracker.listeners.size() > 0)){
			for(LocationCallback cb: this.tracker.listeners){
				cb.onGpsStatusUpdate(event, satellitesCount);
			}
		}
	}
}
