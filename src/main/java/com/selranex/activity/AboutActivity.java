/*
 * Shows the about page: after the shared header setup it titles the screen and fills the version
 * text view with a label followed by the version name read through SystemInfo.
 */
package com.selranex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dogdog.kuwantianchendige.R;
import com.selranex.device.SystemInfo;

public class AboutActivity extends HeaderActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_about);
		this.initViews();
		this.initContent();
	}
	
	@Override
	protected final void initContent() {
		super.initContent();
		setTitle(R.string.about);
		((TextView)findViewById(R.id.txt_version)).setText("当前版本：" + SystemInfo.getVersionName(this));
	}
}
