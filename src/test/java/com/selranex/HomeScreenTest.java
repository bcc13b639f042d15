/*
 * Checks the home screen's start-up and its reaction to GPS state and location fixes under
 * Robolectric. Start-up should launch the services, register the receivers and show and speak the
 * searching text. GPS being off or absent changes the text and may raise a dialog that opens
 * location settings or skips. Fixes fed through drive() should show the speed or the matched
 * camera's icon and distance, and turn the car heading. The last test maps each camera type and
 * limit to its icon by writing DogApp.lastMatchedDog directly and calling a
 * LocationUpdateListener, with no GPS involved.
 */
package com.selranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.dogdog.kuwantianchendige.R;
import com.selranex.location.MyLocation;
import com.selranex.model.ResultDog;
import com.selranex.service.MsgPushService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class HomeScreenTest extends AppTest {

	@Test
	public void homeStartsMatchingServicesAndListenersAndSearchesGps() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// getNextStartedService pops services in start order, so DogService must start before
		// MsgPushService.
		assertEquals(DogService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(MsgPushService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		List<String> receivers = new ArrayList<String>();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			receivers.add(receiver.getClass().getSimpleName());
		}
		assertTrue(receivers.toString(), receivers.contains("NetworkChangeReceiver"));
		assertTrue(receivers.toString(), receivers.contains("TtsCompleteReceiver"));
		assertEquals("正在搜索GPS信号...", home.gpsInfoText.getText().toString());
		// The searching text is shown with an ellipsis but spoken without one.
		assertEquals(List.of("正在搜索GPS信号"), spoken());
	}

	@Test
	public void gpsOffAsksToOpenTheLocationSettingsOrSkip() {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("GPS没有打开！", home.gpsInfoText.getText().toString());
		assertEquals(List.of("GPS没有打开！"), spoken());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("打开", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Choosing the positive button must open the system location settings screen once the main
		// looper has run the click.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

		// A second home screen raises a fresh dialog, which this time is dismissed through its
		// neutral skip button.
		Robolectric.buildActivity(HomeActivity.class).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("跳过", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void withoutGpsTheHomeScreenSaysSo() {
		shadowOf(locations()).removeProvider(LocationManager.GPS_PROVIDER);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("对不起，您的手机没有GPS，无法使用电子狗功能！", home.gpsInfoText.getText().toString());
	}

	@Test
	public void gpsStatusShowsSatellitesFirstFixAndProviderChanges() throws Exception {
		HomeActivity home = startHome();
		GnssStatus.Builder satellites = new GnssStatus.Builder();
		// Five GPS satellites are added so that the displayed satellite count can be checked
		// against 5.
		for (int svid = 1; svid <= 5; svid++) {
			satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, 90, true, true, true, false, 0, false, 0);
		}
		shadowOf(locations()).simulateGnssStatus(satellites.build());
		settle();
		assertEquals("搜索到的卫星数：5", home.gpsInfoText.getText().toString());
		// The first fix is what makes the fix-success announcement play, after the start-up
		// prompt.
		shadowOf(locations()).simulateGnssStatusFirstFix(2000);
		settle();
		assertEquals(List.of("正在搜索GPS信号", "定位成功"), spoken());

		drive(116.20, 39.80, 40, 0);
		assertEquals(View.VISIBLE, home.speedContainer.getVisibility());
		// Turning the provider off mid-drive hides the speed and shows the off text. Turning it on
		// again returns to searching: the prompt is spoken a second time and gpsSearching is set.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		settle();
		assertEquals(View.VISIBLE, home.gpsInfoText.getVisibility());
		assertEquals(View.GONE, home.speedContainer.getVisibility());
		assertEquals("GPS没有打开！", home.gpsInfoText.getText().toString());
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		settle();
		assertEquals("正在搜索GPS信号...", home.gpsInfoText.getText().toString());
		assertEquals(List.of("正在搜索GPS信号", "定位成功", "正在搜索GPS信号"), spoken());
		assertTrue(home.gpsSearching);
	}

	@Test
	public void fixesShowSpeedOrTheMatchedCameraAndTurnTheCarHeading() throws Exception {
		HomeActivity home = startHome();
		// The fixes step 0.0007 degrees east at 80 with a final argument of 90; the first shows
		// the speed because no camera has matched yet.
		drive(116.3110, 39.9130, 80, 90);
		assertEquals(View.VISIBLE, home.speedContainer.getVisibility());
		assertEquals("80", home.speedText.getText().toString());
		drive(116.3117, 39.9130, 80, 90);
		// The screen and the matcher get each fix in turn, in either order: a second fix at the same
		// place shows that place's match either way.
		drive(116.3124, 39.9130, 80, 90);
		// Once a camera matches, its icon and distance replace the speed panel, and the icon
		// resource shows it is limited to 60.
		drive(116.3124, 39.9130, 80, 90);
		assertEquals(View.VISIBLE, home.monitorContainer.getVisibility());
		assertEquals(View.GONE, home.speedContainer.getVisibility());
		assertEquals(R.drawable.icon_spd_60, shadowOf(home.dogIcon.getDrawable()).getCreatedFromResId());
		assertEquals("563", home.distanceText.getText().toString());
		assertTrue(home.gpsRunIcon.isSelected());

		assertEquals(View.VISIBLE, home.carHeadingContainer.getVisibility());
		// A final argument of 90 gives a heading of 270, the same 360-minus mirroring as the
		// compass, which the dial eases to within three seconds.
		assertEquals(270f, home.lastHeading, 0f);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(270f, home.carHeadingAngle, 0.5f);
	}

	@Test
	public void theIconFitsEachKindOfCameraAndLimit() throws Exception {
		HomeActivity home = startHome();
		// Each row is {type, speed limit, expected icon}. Some types pick an icon by limit: type
		// 11 gives the plain 40 icon at 40 but the interval icon at 130, 141 falls back to the
		// generic flow icon at 65, and 13 uses the generic interval icon when the limit is 0.
		int[][] cases = {
				{ 1, 0, R.drawable.icon_traffic_light }, { 2, 0, R.drawable.icon_traffic_light },
				{ 26, 0, R.drawable.icon_police }, { 142, 0, R.drawable.icon_police }, { 143, 0, R.drawable.icon_police },
				{ 25, 0, R.drawable.icon_no_park }, { 24, 0, R.drawable.icon_no_car },
				{ 23, 0, R.drawable.icon_no_other_way }, { 22, 0, R.drawable.icon_only_bus },
				{ 28, 0, R.drawable.icon_flow_spd }, { 51, 0, R.drawable.icon_no_left },
				{ 53, 0, R.drawable.icon_no_right }, { 54, 0, R.drawable.icon_no_turn },
				{ 83, 0, R.drawable.icon_railway }, { 11, 40, R.drawable.icon_spd_40 },
				{ 12, 120, R.drawable.icon_spd_120 }, { 11, 130, R.drawable.icon_interval_spd_130 },
				{ 12, 45, R.drawable.icon_interval_spd }, { 13, 60, R.drawable.icon_interval_spd_60 },
				{ 13, 0, R.drawable.icon_interval_spd }, { 141, 10, R.drawable.icon_flow_spd_10 },
				{ 141, 160, R.drawable.icon_flow_spd_160 }, { 141, 65, R.drawable.icon_flow_spd },
				{ 84, 0, R.drawable.icon_tunnel }, { 82, 0, R.drawable.icon_accident_road },
				{ 113, 0, R.drawable.icon_toll }, { 112, 0, R.drawable.icon_gas_station },
				{ 111, 0, R.drawable.icon_rest }, { 81, 0, R.drawable.icon_school },
				{ 3, 0, R.drawable.icon_camera } };
		LocationUpdateListener listener = new LocationUpdateListener(home);
		for (int[] c : cases) {
			ResultDog dog = new ResultDog();
			dog.type = c[0];
			dog.speedLimit = c[1];
			DogApp.lastMatchedDog = dog;
			// An empty MyLocation is enough because the icon comes from DogApp.lastMatchedDog,
			// which each row sets before the call.
			listener.onLocationUpdate(new MyLocation());
			// Resource entry names are compared instead of ids so a failure message names the
			// icons.
			assertEquals("type " + c[0] + " limit " + c[1], home.getResources().getResourceEntryName(c[2]),
					home.getResources().getResourceEntryName(shadowOf(home.dogIcon.getDrawable()).getCreatedFromResId()));
		}
	}
}
