/*
 * Turns location-provider callbacks into updates on the HomeActivity screen. Turning the provider
 * on resets the panel to the GPS text and starts a GPS search with an alert, and the first
 * satellite fix ends that search. After that, each location shows either the current speed or,
 * when DogApp.lastMatchedDog is set, the camera's distance and a type icon. Each location also
 * stores the heading that RotationAnimationTask eases toward.
 */
package com.selranex;

import android.location.GpsStatus;
import android.view.View;

import com.dogdog.kuwantianchendige.R;
import com.selranex.location.LocationCallback;
import com.selranex.location.MyLocation;
import com.selranex.model.ResultDog;

final class LocationUpdateListener implements LocationCallback {

	private HomeActivity activity;
	
	LocationUpdateListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGpsStatusUpdate(int statusCode, int satellites) {
		// The first fix ends the GPS search and announces success.
		if (statusCode == GpsStatus.GPS_EVENT_FIRST_FIX) {
			DogAlertPlayer.alert(DogApp.appContext, "定位成功", 0);
			activity.endGpsSearch();
		}
		
		// The satellite count is written only while compassEnabled is set.
		if (activity.compassEnabled) {
			activity.gpsInfoText.setText("搜索到的卫星数：" + satellites);
		}
	}

	@Override
	public final void onLocationUpdate(MyLocation location) {
		// Ignored while the activity is paused, so the views keep their last values until the next
		// update after resume.
		if (activity.paused)
			return;
		
		// The heading is negated, so 90 becomes -90 before normalizeDegree.
		int direction = location.getDirection() * -1;
		int speed = location.getSpeed();
		
		// With no matched camera, the speed panel shows. Otherwise the monitor panel shows the
		// camera's distance and icon, and the run icon is selected.
		ResultDog dog = DogApp.lastMatchedDog;
		if (dog == null) {
			activity.gpsInfoText.setVisibility(View.GONE);
			activity.speedContainer.setVisibility(View.VISIBLE);
			activity.monitorContainer.setVisibility(View.GONE);
			activity.gpsRunIcon.setSelected(false);
			activity.speedText.setText(String.valueOf(speed));
		} else {
			activity.gpsInfoText.setVisibility(View.GONE);
			activity.speedContainer.setVisibility(View.GONE);
			activity.monitorContainer.setVisibility(View.VISIBLE);
			activity.gpsRunIcon.setSelected(true);

			activity.distanceText.setText(String.valueOf(dog.distance));
			
			// Starts as the flow-speed icon, which type 28 keeps, as does a type-141 camera whose
			// limit has no icon of its own.
			int rid = R.drawable.icon_flow_spd;
			switch (dog.type) {
			case 1:
			case 2:
				rid = R.drawable.icon_traffic_light;
				break;
			case 26:
			case 142:
			case 143:
				rid = R.drawable.icon_police;
				break;
			case 25:
				rid = R.drawable.icon_no_park;
				break;
			case 24:
				rid = R.drawable.icon_no_car;
				break;
			case 23:
				rid = R.drawable.icon_no_other_way;
				break;
			case 22:
				rid = R.drawable.icon_only_bus;
				break;
			case 28:
				break;
			case 51:
				rid = R.drawable.icon_no_left;
				break;
			case 53:
				rid = R.drawable.icon_no_right;
				break;
			case 54:
				rid = R.drawable.icon_no_turn;
				break;
			case 83:
				rid = R.drawable.icon_railway;
				break;
			case 11:
			case 12:
				// A listed limit gets its fixed-camera icon. Any other limit, such as 65, goes to
				// getIntervalSpeedIcon, which gives the generic interval icon for 65.
				switch (dog.speedLimit) {
				case 40:
					rid = R.drawable.icon_spd_40;
					break;
				case 50:
					rid = R.drawable.icon_spd_50;
					break;
				case 60:
					rid = R.drawable.icon_spd_60;
					break;
				case 70:
					rid = R.drawable.icon_spd_70;
					break;
				case 80:
					rid = R.drawable.icon_spd_80;
					break;
				case 90:
					rid = R.drawable.icon_spd_90;
					break;
				case 100:
					rid = R.drawable.icon_spd_100;
					break;
				case 110:
					rid = R.drawable.icon_spd_110;
					break;
				case 120:
					rid = R.drawable.icon_spd_120;
					break;
				default:
					// 其它限速值使用区间测速图标
					rid = getIntervalSpeedIcon(dog.speedLimit);
					break;
				}
				break;
			case 13:
				rid = getIntervalSpeedIcon(dog.speedLimit);
				break;
			case 141:
				switch (dog.speedLimit) {
				case 10:
					rid = R.drawable.icon_flow_spd_10;
					break;
				case 20:
					rid = R.drawable.icon_flow_spd_20;
					break;
				case 30:
					rid = R.drawable.icon_flow_spd_30;
					break;
				case 40:
					rid = R.drawable.icon_flow_spd_40;
					break;
				case 50:
					rid = R.drawable.icon_flow_spd_50;
					break;
				case 60:
					rid = R.drawable.icon_flow_spd_60;
					break;
				case 70:
					rid = R.drawable.icon_flow_spd_70;
					break;
				case 80:
					rid = R.drawable.icon_flow_spd_80;
					break;
				case 90:
					rid = R.drawable.icon_flow_spd_90;
					break;
				case 100:
					rid = R.drawable.icon_flow_spd_100;
					break;
				case 110:
					rid = R.drawable.icon_flow_spd_110;
					break;
				case 120:
					rid = R.drawable.icon_flow_spd_120;
					break;
				case 130:
					rid = R.drawable.icon_flow_spd_130;
					break;
				case 140:
					rid = R.drawable.icon_flow_spd_140;
					break;
				case 150:
					rid = R.drawable.icon_flow_spd_150;
					break;
				case 160:
					rid = R.drawable.icon_flow_spd_160;
					break;
				}
				break;
			case 84:
				rid = R.drawable.icon_tunnel;
				break;
			case 82:
				rid = R.drawable.icon_accident_road;
				break;
			case 113:
				rid = R.drawable.icon_toll;
				break;
			case 112:
				rid = R.drawable.icon_gas_station;
				break;
			case 111:
				rid = R.drawable.icon_rest;
				break;
			case 81:
				rid = R.drawable.icon_school;
				break;
			// Any type code not listed, including 141 entered from the add list's other tiles,
			// falls back to the generic camera icon.
			default:
				rid = R.drawable.icon_camera;
				break;
			}
			activity.dogIcon.setImageResource(rid);
		}

		// A nonzero direction stores lastHeading and swaps the compass for the car-heading view. A
		// direction of 0 shows the compass instead.
		if (direction != 0) {
			activity.lastHeading = HomeActivity.normalizeDegree(direction);

			// Visibility changes only on the first nonzero update after the compass was shown,
			// which avoids redundant layout calls.
			if (activity.carHeadingContainer.getVisibility() != View.VISIBLE) {
				activity.carHeadingContainer.setVisibility(View.VISIBLE);
				activity.compassContainer.setVisibility(View.GONE);
			}
		} else {
			activity.carHeadingContainer.setVisibility(View.GONE);
			activity.compassContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps multiples of 10 from 10 to 160 to interval-speed icons of that value. Any other limit,
	 * including 0 or 65, returns the generic interval icon.
	 */
	private static int getIntervalSpeedIcon(int speedLimit) {
		switch (speedLimit) {
		case 10:
			return R.drawable.icon_interval_spd_10;
		case 20:
			return R.drawable.icon_interval_spd_20;
		case 30:
			return R.drawable.icon_interval_spd_30;
		case 40:
			return R.drawable.icon_interval_spd_40;
		case 50:
			return R.drawable.icon_interval_spd_50;
		case 60:
			return R.drawable.icon_interval_spd_60;
		case 70:
			return R.drawable.icon_interval_spd_70;
		case 80:
			return R.drawable.icon_interval_spd_80;
		case 90:
			return R.drawable.icon_interval_spd_90;
		case 100:
			return R.drawable.icon_interval_spd_100;
		case 110:
			return R.drawable.icon_interval_spd_110;
		case 120:
			return R.drawable.icon_interval_spd_120;
		case 130:
			return R.drawable.icon_interval_spd_130;
		case 140:
			return R.drawable.icon_interval_spd_140;
		case 150:
			return R.drawable.icon_interval_spd_150;
		case 160:
			return R.drawable.icon_interval_spd_160;
		default:
			return R.drawable.icon_interval_spd;
		}
	}

	@Override
	public final void onProviderStateChanged(boolean opened) {
		// On every provider change, on or off, the panel is reset to the GPS text and the speed
		// and monitor panels are hidden.
		activity.gpsInfoText.setVisibility(View.VISIBLE);
		activity.speedContainer.setVisibility(View.GONE);
		activity.monitorContainer.setVisibility(View.GONE);
		activity.gpsRunIcon.setSelected(false);
		
		if (opened) {
			activity.gpsInfoText.setText("正在搜索GPS信号...");  
			
			// A search starts only when one is not already running.
			if (!activity.gpsSearching) {
				// gpsSearching guards this call, so repeated on events do not start a second
				// search or repeat the alert.
				activity.startGpsSearch();	
				
				DogAlertPlayer.alert(DogApp.appContext, "正在搜索GPS信号", 0);
			}
		} else {
			activity.gpsInfoText.setText("GPS没有打开！");
		}
	}
}
