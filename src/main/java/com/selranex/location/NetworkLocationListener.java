/*
 * Network-provider listener that unregisters itself on its first fix without passing the location
 * on; its provider callbacks do nothing.
 */
package com.selranex.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener
{ 
	private LocationTracker locationTracker;

	NetworkLocationListener(LocationTracker tracker)
	{
		this.locationTracker = tracker;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		// The tracker's field holds this same instance, because the tracker creates it with
		// itself, so this call removes this listener's network registration.
		this.locationTracker.locationManager.removeUpdates(this.locationTracker.networkLocationListener);
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
