/*
 * User center page that, after the shared header setup, titles itself and makes its banner image
 * open the forward-download browser screen.
 */
package com.selranex.activity;

import android.os.Bundle;

import com.dogdog.kuwantianchendige.R;

public class UserActivity extends HeaderActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user);
		this.initViews();
		this.initContent();
	}

	@Override
	protected final void initContent() {
		super.initContent();
		setTitle(R.string.user_center);
		findViewById(R.id.img_banner).setOnClickListener(new OpenForwardDownloadListener(this));
	}
}
