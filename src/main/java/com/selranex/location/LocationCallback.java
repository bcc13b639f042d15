/*
 * Receives location fixes, GPS status events with a satellite count, and provider on/off changes.
 */
package com.selranex.location;

public interface LocationCallback {
	public void onLocationUpdate(MyLocation loc);
	public void onGpsStatusUpdate(int status, int satellitesCount);
	public void onProviderStateChanged(boolean state);
}
