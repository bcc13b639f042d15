/*
 * Help page that, after the shared header setup, titles itself and wires two entries to open the
 * usage and question pages.
 */
package com.selranex.activity;

import android.os.Bundle;

import com.dogdog.kuwantianchendige.R;

public class HelpActivity extends HeaderActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set first, because the findViewById calls made in initContent need
		// these views to exist.
		setContentView(R.layout.page_help);
		this.initViews();
		this.initContent();
	}
	
	@Override
	protected final void initContent() {
		super.initContent();
		setTitle(R.string.help);
		findViewById(R.id.container_usage).setOnClickListener(new OpenUsageListener(this));
		findViewById(R.id.container_question).setOnClickListener(new OpenQuestionListener(this));
	}

}
