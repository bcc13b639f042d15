/*
 * Launch screen that shows its layout and, 1000 ms later, runs GoHomeTask through its handler to
 * move on to HomeActivity.
 */
package com.selranex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dogdog.kuwantianchendige.R;

public class SplashActivity extends Activity {
	
	/**
	 * The handler is bound to the thread that creates the activity, so the delayed task runs
	 * there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_splash);
		handler.postDelayed(new GoHomeTask(this), 1000L);
	}
}
