package com.selranex;

import android.view.View;

/**
 * Every 20 ms, eases the drawn compass angle lastAzimuth toward the sensor angle lastPitch.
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
			if (activity.lastAzimuth != activity.lastPitch) {  
				// 目标角度  
				float toDir = activity.lastPitch;  
				// 当前值与最新值相差超过180，进行一次方向切换  
				if (toDir - activity.lastAzimuth > 180) {  
					// Take the short way round: from 10 to 350, toDir becomes -10, a 20 degree
					// turn instead of 340.
					toDir -= 360;  
				} else if (toDir - activity.lastAzimuth < -180) {  
					toDir += 360;  
				}  
	  
				float diff = toDir - activity.lastAzimuth;
				// diff is limited to plus or minus 1.
				if (Math.abs(diff) > 1) {
					if (diff > 0)
						diff = 1;
					else
						diff = -1;
				}
	  
				// 使用插值器逐步逼近目标角度  
				activity.lastAzimuth = HomeActivity.normalizeDegree(activity.interpolator.getInterpolation(  
						Math.abs(diff) > 1 ? 0.4f : 0.3f)  
						* (toDir - activity.lastAzimuth) + activity.lastAzimuth);  
				// Each tick covers the part of the remaining gap given by the interpolator.
				activity.compassView.setAngle(activity.lastAzimuth);
			}  
		}

		// Reposts every time, so the loop keeps running while paused or hidden and only skips
		// drawing.
		activity.uiHandler.postDelayed(activity.compassRunnable, 20);
	}
}
