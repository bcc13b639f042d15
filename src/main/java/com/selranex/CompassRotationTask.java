/*
 * Keeps the compass needle moving. Each run moves compassAngle part of the way toward
 * sensorAzimuth, which OrientationSensorListener writes, then posts compassRunnable on uiHandler
 * again, so the loop runs until its callbacks are removed.
 */
package com.selranex;

import android.view.View;

/**
 * Every 20 ms, eases the drawn compassAngle toward sensorAzimuth from the orientation sensor.
 */
final class CompassRotationTask implements Runnable {

	private HomeActivity activity;

	CompassRotationTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.compassView != null
				&& activity.compassContainer.getVisibility() == View.VISIBLE
				&& !activity.paused) {
			if (activity.compassAngle != activity.sensorAzimuth) {  
				// 目标角度  
				float toDir = activity.sensorAzimuth;  
				// 当前值与最新值相差超过180，进行一次方向切换  
				if (toDir - activity.compassAngle > 180) {  
					// Takes the short way across north. With compassAngle 10 and sensorAzimuth
					// 350, the gap of 340 becomes a target of -10, so the needle turns 20 degrees
					// backward rather than 340 forward.
					toDir -= 360;  
				} else if (toDir - activity.compassAngle < -180) {  
					toDir += 360;  
				}  
	  
				// The new angle is the interpolated fraction f times the remaining gap. For a
				// target of -10 from 10, that is 10 + f * -20.
				float diff = toDir - activity.compassAngle;
				if (Math.abs(diff) > 1) {
					if (diff > 0)
						diff = 1;
					else
						diff = -1;
				}
	  
				// 使用插值器逐步逼近目标角度  
				activity.compassAngle = HomeActivity.normalizeDegree(activity.interpolator.getInterpolation(  
						Math.abs(diff) > 1 ? 0.4f : 0.3f)  
						* (toDir - activity.compassAngle) + activity.compassAngle);  
				activity.compassView.setAngle(activity.compassAngle);
			}  
		}

		// Reposted even when nothing was drawn, so the loop keeps running while the compass is
		// hidden or the activity is paused.
		activity.uiHandler.postDelayed(activity.compassRunnable, 20);
	}
}
