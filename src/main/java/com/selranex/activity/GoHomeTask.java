/*
 * Task the splash screen posts to open HomeActivity; finishing the splash afterward keeps it off
 * the back stack.
 */
package com.selranex.activity;

import android.content.Intent;

import com.selranex.HomeActivity;

final class GoHomeTask implements Runnable {

	private SplashActivity activity;
	
	GoHomeTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
		this.activity.finish();
	}
}
