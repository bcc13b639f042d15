/*
 * Keeps the car-heading arrow moving. Each run moves carHeadingAngle part of the way toward
 * lastHeading, which LocationUpdateListener writes, then posts carHeadingRunnable on uiHandler
 * again.
 */
package com.selranex;

import android.view.View;

/**
 * Every 20 ms, eases the drawn carHeadingAngle toward lastHeading from the GPS.
 */
final class RotationAnimationTask implements Runnable {

	private HomeActivity activity;

	RotationAnimationTask(HomeActivity activity) 
	{
		this.activity = activity;
	}

	public final void run() 
	{
		if (activity.carHeadingView != null
				&& activity.carHeadingView.getVisibility() == View.VISIBLE
				&& !activity.paused) {
			if (activity.carHeadingAngle != activity.lastHeading) {  
				// 目标角度  			
				float toDir = activity.lastHeading;  
				// 当前值与最新值相差超过180，进行一次方向切换  
				if (toDir - activity.carHeadingAngle > 180) {  
					// Takes the short way round. With carHeadingAngle 20 and lastHeading 340, the
					// gap of 320 becomes a target of -20, so the arrow turns 40 degrees backward
					// through north.
					toDir -= 360;  
				} 
				else if (toDir - activity.carHeadingAngle < -180) 
				{  
					toDir += 360;
				}  
	  
				// The new angle is the interpolated fraction f times the remaining gap. From 20
				// toward -20, that is 20 + f * -40.
				float diff = toDir - activity.carHeadingAngle;

				if (Math.abs(diff) > 1) 
				{
					if (diff > 0)
						diff = 1;
					else
						diff = -1;
				}

				// 使用插值器逐步逼近目标角度  
				activity.carHeadingAngle = HomeActivity.normalizeDegree(activity.interpolator.getInterpolation(  
						Math.abs(diff) > 1 ? 0.4f : 0.3f)  
						* (toDir - activity.carHeadingAngle) + activity.carHeadingAngle);  
				activity.carHeadingView.setAngle(activity.carHeadingAngle);
			}  
		}

		// Reposted even when the view is hidden or the activity is paused, so the loop keeps
		// running without drawing.
		activity.uiHandler.postDelayed(activity.carHeadingRunnable, 20);
	}
	
}
