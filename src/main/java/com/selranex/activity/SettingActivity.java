/*
 * Settings screen that shows one on/off switch per stored preference and links to the help,
 * feedback and about pages. Each switch starts from the value read out of AppSettings and reports
 * changes to its own listener class, which writes back through the inherited appSettings field.
 * The data-use text is rebuilt on every resume, so it shows the current DogApp.dataTraffic total
 * each time the screen comes back into view.
 */
package com.selranex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dogdog.kuwantianchendige.R;
import com.selranex.DogApp;
import com.selranex.util.FileSizeFormatter;
import com.selranex.ui.OnOffView;
import com.selranex.device.AppSettings;

public class SettingActivity extends HeaderActivity {
	
	/**
	 * Handle from AppSettings.getInstance() that is used here only to read the starting state of
	 * each switch.
	 */
	private AppSettings settings = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_setting);
		// Has to be fetched before initContent, which reads it to preset the switches.
		settings = AppSettings.getInstance();
		this.initViews();
		this.initContent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((TextView)findViewById(R.id.data_traffic_text)).setText("本次使用流量：" + FileSizeFormatter.formatSize(DogApp.dataTraffic));
	}
	
	@Override
	protected final void initContent() {
		super.initContent();
		setTitle(R.string.setting);
		// Replaces the header's default back handling, so back on this screen just finishes it,
		// without the slide animation.
		setBackClickListener(new SettingCloseListener(this));
		
		OnOffView redLightOnOffView = findViewById(R.id.onoff_red_light); 
		redLightOnOffView.setChecked(settings.isRedLight());
		redLightOnOffView.setOnToggleListener(new RedLightSwitchListener(this));
		
		OnOffView speedLimitOnOffView = findViewById(R.id.onoff_speed_limit); 
		speedLimitOnOffView.setChecked(settings.isSpeedLimit());
		speedLimitOnOffView.setOnToggleListener(new SpeedLimitSwitchListener(this));
		
		OnOffView illegalTrafficOnOffView = findViewById(R.id.onoff_illegal_traffic); 
		illegalTrafficOnOffView.setChecked(settings.isIllegalTraffic());
		illegalTrafficOnOffView.setOnToggleListener(new IllegalTrafficSwitchListener(this));
		
		OnOffView drivingSafeOnOffView = findViewById(R.id.onoff_driving); 
		drivingSafeOnOffView.setChecked(settings.isDrivingSafe());
		drivingSafeOnOffView.setOnToggleListener(new DrivingSwitchListener(this));
		
		OnOffView keepLightOnOffView = findViewById(R.id.onoff_keep_light); 
		keepLightOnOffView.setChecked(settings.isKeepLight());
		keepLightOnOffView.setOnToggleListener(new KeepLightSwitchListener(this));
		
		OnOffView voiceTipsOnOffView = findViewById(R.id.onoff_voice_tips); 
		voiceTipsOnOffView.setChecked(settings.isVoiceTips());
		voiceTipsOnOffView.setOnToggleListener(new VoiceTipsSwitchListener(this));
		
		// The last three rows open other screens instead of changing a setting, and each of them
		// also records its own analytics event.
		findViewById(R.id.item_help).setOnClickListener(new OpenHelpListener(this));
		findViewById(R.id.item_feedback).setOnClickListener(new FeedbackClickListener(this));
		findViewById(R.id.item_about).setOnClickListener(new OpenAboutListener(this));
	}
}
