/*
 * Feeds the orientation sensor's first value into HomeActivity.sensorAzimuth, which
 * CompassRotationTask eases the compass needle toward.
 */
package com.selranex;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationSensorListener implements SensorEventListener {

	private HomeActivity activity;
	
	OrientationSensorListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// The first sensor value is negated, 30 becoming -30, then stored in sensorAzimuth.
		float direction = event.values[0] * -1.0f;
		activity.sensorAzimuth = HomeActivity.normalizeDegree(direction);  
	}

}
