/*
 * Usage page that sets its layout, runs the shared header setup and takes its title from the usage
 * string resource.
 */
package com.selranex.activity;

import android.os.Bundle;

import com.dogdog.kuwantianchendige.R;

public class UsageActivity extends HeaderActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_usage);
		this.initViews();
		this.initContent();
	}
	
	@Override
	protected final void initContent() {
		super.initContent();
		setTitle(R.string.usage);
	}

}
