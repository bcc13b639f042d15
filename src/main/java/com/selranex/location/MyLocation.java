/*
 * Snapshot of an Android Location in plain fields: bearing as whole degrees, speed in km/h, and
 * coordinates narrowed to float.
 */
package com.selranex.location;

import android.location.Location;

public class MyLocation {
	public static final int MILLION = 1000000;
	
	public int    direction = 0;
	public int    speed = 0;
	public float  longitude = 0.0f;
	public float  latitude = 0.0f;
	
	public MyLocation() {
	}
	
	public MyLocation(Location location) {
		// The int cast drops the fraction, so a bearing of 359.9 is stored as 359.
		direction = (int)location.getBearing();
		// Multiplying metres per second by 3.6 gives km/h, truncated toward zero, so 4.9 m/s gives
		// 17.64 and is stored as 17.
		speed = (int)(location.getSpeed()*3.6);
		longitude = (float)(location.getLongitude()*MILLION/MILLION);
		latitude = (float)(location.getLatitude()*MILLION/MILLION);
	}
	
	public int getDirection() {
		return direction;
	}
	
	public float getLatitude() {
		return latitude;
	}
	
	public float getLongitude() {
		return longitude;
	}
	
	public int getSpeed() {
		return speed;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	/**
	 * Longitude comes first, then latitude, joined by a comma, for example "12.5,41.0".
	 */
	public String toLocDescSimple() {
		return new StringBuilder()
		    .append(longitude)
		    .append(",")
		    .append(latitude)
		    .toString();
	}
	
}
