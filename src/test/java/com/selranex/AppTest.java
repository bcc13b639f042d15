/*
 * Base for tests that run the whole app. It starts both services once, launches the activities and
 * services the app asked for, feeds GPS fixes, waits until work queued on the main looper and the
 * AsyncTask pool is done, and reads back spoken text; after each test it clears the app's static
 * state.
 */
package com.selranex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.selranex.data.DataManager;
import com.selranex.data.LocationCache;
import com.selranex.database.AddedDogStorage;
import com.selranex.database.DogTypeStorage;
import com.selranex.database.GridDogStorage;
import com.selranex.database.ReportDogStorage;
import com.selranex.http.ApiResponse;
import com.selranex.device.AppSettings;
import com.selranex.location.LocationTracker;
import com.selranex.task.SpeedCameraApi;
import com.selranex.tts.TtsPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.FeedbackServer;
import standin.SpeedCameraServer;

/**
 * Runs the app under Robolectric as Android would. The app keeps process-wide singletons, which
 * are reset after each test since Robolectric starts a new application for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Null when the URL property was already given, since then no server is started here.
	 */
	protected static SpeedCameraServer cameraServer;
	protected static FeedbackServer feedbackServer;
	/** The time of the next fix: fixes come one second apart. */
	protected static long fixTime = System.currentTimeMillis();

	/** Starts the server stand-ins once per run, unless their URLs are given. */
	@BeforeClass
	public static void startServers() throws Exception {
		// Each service starts only when its URL property is unset, so URLs given to the JVM are
		// used as they are and a second call changes nothing; the string start returns becomes the
		// property's value, which FeedbackApi reads for feedback.url.
		if (System.getProperty("speedcamera.url") == null) {
			cameraServer = new SpeedCameraServer(new File("stubs/server/data"), new File("target/uploaded_tracks"));
			System.setProperty("speedcamera.url", cameraServer.start(0));
		}
		if (System.getProperty("feedback.url") == null) {
			feedbackServer = new FeedbackServer();
			System.setProperty("feedback.url", feedbackServer.start(0));
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static LocationManager locations() {
		return (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
	}

	/** Starts the activity the app asked for last, as Android would. */
	protected static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
		// getNextStartedActivity takes a started intent off Robolectric's record, so each start is
		// checked once; none, or another class, fails with the intent in the message.
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("not started: " + type.getSimpleName() + ", but " + next);
		}
		// setup runs the activity through create, start and resume with the intent the app sent,
		// so its extras reach it.
		return Robolectric.buildActivity(type, next).setup();
	}

	/** Starts the services the app asked for, as Android would. */
	protected static void startServices() throws ClassNotFoundException {
		Intent service;
		// Polls until no request is left, so services asked for while another is being created run
		// too; id counts from 1 and becomes each start id.
		for (int id = 1; (service = shadowOf(app()).getNextStartedService()) != null; id++) {
			// The class is resolved from the intent's component name, and create runs before
			// startCommand.
			Robolectric.buildService(Class.forName(service.getComponent().getClassName())
					.asSubclass(android.app.Service.class), service).create().startCommand(0, id);
		}
	}

	protected static HomeActivity startHome() throws ClassNotFoundException {
		// Built directly without the launcher, then the services it asked for are started.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		startServices();
		return home;
	}

	protected static void drive(double lon, double lat, float kmh, float bearing) throws InterruptedException {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		// Location speed is in m/s: 72 km/h becomes 20 m/s.
		location.setSpeed(kmh / 3.6f);
		location.setBearing(bearing);
		// Each fix is stamped one second after the one before; fixTime is static and never reset,
		// so times keep rising across tests in a run.
		location.setTime(fixTime += 1000);
		shadowOf(locations()).simulateLocation(location);
		// settle runs the work the fix caused, then the main looper clock moves one second so
		// delayed tasks due by the next fix run.
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs what the app has queued, on the main thread and in the background, until all is done. */
	protected static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Ends only after three checks in a row find the pool with no active task and an empty
		// queue; any busy check resets the count to 0, because a background result posted to the
		// main thread can start new background work. Each round first runs the main looper, then
		// waits 30 ms.
		for (int quiet = 0; quiet < 3; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		// Runs what the last background task posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An answer of the service with the given body. */
	protected static ApiResponse response(String body) throws Exception {
		// An HTTP/1.1 200 response whose entity holds the body encoded as UTF-8.
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new StringEntity(body, "UTF-8"));
		return new ApiResponse(response);
	}

	/** Every text given to the speech engine so far. */
	protected static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		// Texts are read from log lines under the tag "TTSPlayer", in log order, and each call
		// returns all of them from the start.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTSPlayer")) {
			texts.add(item.msg);
		}
		return texts;
	}

	@After
	public void resetApp() throws Exception {
		// Waits for queued work first, so nothing running in the background touches state while it
		// is being cleared.
		settle();
		LocationTracker.release();
		DogTypeStorage.close();
		GridDogStorage.close();
		AddedDogStorage.close();
		ReportDogStorage.close();
		if (DogApp.gpsTrack != null) {
			DogApp.gpsTrack.closeTrackFile();
		}
		set(AppSettings.class, "instance", null);
		set(TtsPlayer.class, "instance", null);
		set(TtsPlayer.class, "ttsPlayer", null);
		set(DataManager.class, "instance", null);
		set(DataManager.class, "uploadFilePath", null);
		set(SpeedCameraApi.class, "instance", null);
		set(LocationCache.class, "instance", null);
		set(DogAlertPlayer.class, "lastLevel", -1);
		set(DogAlertPlayer.class, "paused", false);
		set(DogAlertPlayer.class, "volumeAdjusted", false);
		set(DogAlertPlayer.class, "alerting", false);
		// Public statics are written directly; private ones above go through set.
		DogService.lastGridId = 0;
		DogApp.lastMatchedDog = null;
		DogApp.trackDirPath = null;
		DogApp.reportDogItems = null;
		DogApp.dataTraffic = 0;
		LocationTracker.lastTrackFile = null;
	}

	protected static void set(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField finds only a field declared on type itself and throws
		// NoSuchFieldException when it is renamed, failing the test at once; null as target works
		// for static fields only, and boxed values such as -1 or false are unboxed into primitive
		// fields.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
