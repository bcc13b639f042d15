/*
 * Base for the app's screens that keeps the display fully awake while an activity is in the
 * foreground, if the keep-light setting is on. The wake lock is acquired in onResume and released
 * in onPause, so it is held only between those two callbacks.
 */
package com.selranex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.selranex.device.AppSettings;

public class BaseActivity extends Activity {

	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;
	protected AppSettings appSettings = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings = AppSettings.getInstance();
		if (appSettings.isKeepLight()) {
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The lock is only created here; onResume does the acquiring.
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The setting is read again on every resume, so a change made on the settings screen
		// applies when the user returns to any screen built on this class.
		if (appSettings.isKeepLight()) {
			if (wakeLock != null) {
				wakeLock.acquire();
			}
			else {
				powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
				wakeLock.acquire();
			}
		}
	}
}
