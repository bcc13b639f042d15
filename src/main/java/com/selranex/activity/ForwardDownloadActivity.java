/*
 * Browser screen that loads one fixed address through loadPage once created.
 */
package com.selranex.activity;

import android.os.Bundle;

public class ForwardDownloadActivity extends BaseBrowserActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		loadPage("htt");
	}
}
