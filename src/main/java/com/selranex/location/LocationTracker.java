/*
 * Single shared object that registers with the system LocationManager when first built and fans
 * location, GPS status and provider events out to a set of LocationCallback objects. GPS updates
 * are requested only when fine, high-power criteria pick GPS. The GNSS status callback, and
 * network updates if that provider exists, are registered whenever a LocationManager is available.
 * GpsLocationListener calls dispatchLocation and notifyProviderState, which read the same listener
 * set that addListener and removeListener change.
 */
package com.selranex.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.selranex.data.LocationCache;

import java.util.HashSet;
import java.util.Set;

public final class LocationTracker
{
	private static LocationTracker instance = null;

	public LocationManager locationManager = null;

	/**
	 * Created by the first addListener, and every reader checks it for null. Because it is a
	 * HashSet, a callback added twice is notified once, in no set order.
	 */
	Set<LocationCallback> listeners = null;

	private final GpsStatusListener gpsStatusListener = new GpsStatusListener(this);
	final LocationListener gpsLocationListener = new GpsLocationListener(this);
	final LocationListener networkLocationListener = new NetworkLocationListener(this);

	private LocationTracker(Context context)
	{
		this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE); 
		if (this.locationManager != null)
		{
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(true);
			criteria.setSpeedRequired(true);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
			// Passing false lets GPS be chosen even while that provider is switched off.
			String gpsProviderName = this.locationManager.getBestProvider(criteria, false);
			if(LocationManager.GPS_PROVIDER.equals(gpsProviderName)){
				this.locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
				this.locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", null);
				this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, this.gpsLocationListener);
			}
			this.locationManager.registerGnssStatusCallback(this.gpsStatusListener);
			if (this.locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null){
				this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this.networkLocationListener);
			}
		}
	}

	/**
	 * Not synchronized. The context is used only when the instance is first built, and later calls
	 * ignore it.
	 */
	public static LocationTracker getInstance(Context context)
	{
		if (instance == null)
			instance = new LocationTracker(context);
		return instance;
	}

	/**
	 * Unregisters both location listeners and clears the singleton, so the next getInstance builds
	 * a new tracker with an empty listener set.
	 */
	public static void release()
	{
		if (instance != null)
		{
			LocationTracker tracker = instance;
			tracker.locationManager.removeUpdates(tracker.gpsLocationListener);
			tracker.locationManager.removeUpdates(tracker.networkLocationListener);
			instance = null;
		}
	}
	
	/**
	 * Set by GpsLocationListener when a track file opens and read when a file is uploaded; because
	 * it is static, it outlives release.
	 */
	public static String lastTrackFile = null;

    /**
     * A fix is wrapped, cached and delivered only when at least one listener exists; with none, it
     * is dropped.
     */
    public final void dispatchLocation(Location loc) {
		if((this.listeners != null) && (this.listeners.size() > 0)){
			MyLocation mloc = new MyLocation(loc);
			LocationCache.getInstance().add(mloc);
			for(LocationCallback l: this.listeners){
				l.onLocationUpdate(mloc);
			}
		}
	}
	
	public final void addListener(LocationCallback callback)
	{
		if (this.listeners == null)
		{
			this.listeners = new HashSet<LocationCallback>();
		}
		this.listeners.add(callback);
	}
	
	public final void notifyProviderState(boolean isEnabled)
	{
		if((this.listeners != null) && (this.listeners.size() > 0)){
			for(LocationCallback l: this.listeners){
				l.onProviderStateChanged(isEnabled);
			}
		}
	}
	
	public final void removeListener(LocationCallback callback)
	{
		if (this.listeners != null)
		{
			this.listeners.remove(callback);
		}
	}
}
