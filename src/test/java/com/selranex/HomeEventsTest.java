/*
 * Drives the home screen through runtime events under Robolectric and checks what it shows and
 * says. The events are orientation readings that ease the compass, the call state gating speech,
 * alert levels and the voice-tips setting choosing which announcements play, and the back key
 * leading to a confirmed exit. Tests start the home screen through AppTest helpers and read its
 * package-visible fields directly. spoken() lists every announcement in order, so it starts with
 * the GPS-search prompt that a fresh home screen speaks.
 */
package com.selranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.selranex.device.AppSettings;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;

public class HomeEventsTest extends AppTest {

	@Test
	public void compassEasesTowardTheSensorHeadingOrGivesWayToTheCarHeading() throws Exception {
		// With no orientation sensor registered, the compass stays hidden and the car-heading dial
		// shows instead.
		HomeActivity noSensor = startHome();
		assertEquals(View.GONE, noSensor.compassContainer.getVisibility());
		assertEquals(View.VISIBLE, noSensor.carHeadingContainer.getVisibility());

		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(orientation);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		assertEquals(View.VISIBLE, home.compassContainer.getVisibility());
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 30, 0, 0 }).build());
		// A reading of 30 is stored mirrored, as 360 − 30 = 330.
		assertEquals(330f, home.sensorAzimuth, 0f);
		// From 0 the short way to 330 goes down through 360; each 20 ms tick closes 9% of the gap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The gap from 0 to 330 the short way is −30, and 9% of it is 2.7, so one tick gives 0 −
		// 2.7, wrapped to 357.3.
		assertEquals(357.3f, home.compassAngle, 0.01f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(330f, home.compassAngle, 0.1f);

		// After pause the easing must stop: a new azimuth of 10 leaves the angle at 330 through a
		// second of ticks, and no sensor listener may remain.
		controller.pause();
		home.sensorAzimuth = 10;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(330f, home.compassAngle, 0.1f);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void aCallPausesTheVoiceUntilItEnds() throws Exception {
		startHome();
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and off-hook both make alert() return false, so nothing is queued; once the
		// state is idle the next alert is spoken, after the start-up prompt.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(DogAlertPlayer.alert(app(), "前方200米闯红灯拍照", 10));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(DogAlertPlayer.alert(app(), "前方200米闯红灯拍照", 10));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(DogAlertPlayer.alert(app(), "前方100米闯红灯拍照", 10));
		assertEquals(List.of("正在搜索GPS信号", "前方100米闯红灯拍照"), spoken());
	}

	@Test
	public void alertsGiveWayToHigherLevelsAndTipsFollowTheSetting() throws Exception {
		startHome();
		settle();
		// The last argument is the level: a level-10 alert is accepted, and a level-0 tip is
		// refused while it plays, but another level-10 alert is accepted over it.
		assertTrue(DogAlertPlayer.alert(app(), "前方300米限速拍照", 10));
		assertFalse(DogAlertPlayer.alert(app(), "正在搜索GPS信号", 0));
		assertTrue(DogAlertPlayer.isAlerting());
		assertTrue(DogAlertPlayer.alert(app(), "叮咚", 10));
		// Once settle() lets the speech finish, nothing is alerting and a level-0 tip goes through
		// again.
		settle();
		assertFalse(DogAlertPlayer.isAlerting());
		assertTrue(DogAlertPlayer.alert(app(), "定位成功", 0));
		settle();
		// With voice tips off, level-0 tips are refused while level-10 alerts still speak, as the
		// last spoken entry shows.
		AppSettings.getInstance().setVoiceTips(false);
		assertFalse(DogAlertPlayer.alert(app(), "定位成功", 0));
		assertTrue(DogAlertPlayer.alert(app(), "前方300米限速拍照", 10));
		assertEquals(List.of("正在搜索GPS信号", "前方300米限速拍照", "叮咚", "定位成功", "前方300米限速拍照"), spoken());
	}

	@Test
	public void backHidesTheTypeListElseAsksAndClosingReleasesTheApp() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		startServices();
		// While the camera-type list is open, the first back press closes it and consumes the key
		// without a dialog; only the next press asks to quit.
		home.findViewById(com.dogdog.kuwantianchendige.R.id.btn_add_monitor).performClick();
		assertEquals(View.VISIBLE, home.dogListScreen.getVisibility());
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, home.dogListScreen.getVisibility());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出电子狗吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());

		// This manager turns System.exit into a SecurityException that carries the status, so the
		// test survives the exit made in destroy and can check the status is 0. The empty
		// checkPermission lets every other check pass, including putting the old manager back in
		// finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			controller.pause().stop().destroy();
			throw new AssertionError("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// After destroy, no TtsCompleteReceiver may stay registered and no GPS location request
		// may remain.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
			assertNotEquals("TtsCompleteReceiver", wrapper.getBroadcastReceiver().getClass().getSimpleName());
		}
		assertTrue(shadowOf(locations()).getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty());
	}
}
