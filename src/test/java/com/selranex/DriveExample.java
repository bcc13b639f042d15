package com.selranex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.FeedbackServer;
import standin.SpeedCameraServer;

/**
 * The start: runs the app under Robolectric as Android would and drives it along a track file
 * (longitude,latitude,speed in km/h,bearing a line, one fix a second). It prints what the home
 * screen shows and what the speech engine is given, and writes target/home.png.
 *
 * mvn -B -q test -Dtest=DriveExample -Dtrack=stubs/sample_track.csv
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriveExample {
	private int spoken = 0;

	@Test
	public void drive() throws Exception {
		if (System.getProperty("speedcamera.url") == null) {
			System.setProperty("speedcamera.url", new SpeedCameraServer(new File("stubs/server/data"),
					new File("target/uploaded_tracks")).start(0));
		}
		if (System.getProperty("feedback.url") == null) {
			System.setProperty("feedback.url", new FeedbackServer().start(0));
		}
		System.out.println("speed-camera service: " + System.getProperty("speedcamera.url"));
		System.out.println("feedback service: " + System.getProperty("feedback.url"));

		// The phone: a storage card, a network, and GPS that is switched off for now.
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		Robolectric.buildActivity(Class.forName(launcher(app)).asSubclass(android.app.Activity.class)).setup();
		System.out.println("launch: splash shown");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(app).getNextStartedActivity();
		HomeActivity home = (HomeActivity) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
				.setup().get();
		Intent service;
		for (int id = 1; (service = shadowOf(app).getNextStartedService()) != null; id++) {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName())
					.asSubclass(android.app.Service.class), service).create().startCommand(0, id);
		}
		report("home", home);

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		report("network up", home);

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		settle();
		report("GPS on", home);
		GnssStatus.Builder satellites = new GnssStatus.Builder();
		for (int svid = 1; svid <= 8; svid++) {
			satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, svid * 40, true, true, true,
					false, 0, false, 0);
		}
		shadowOf(locations).simulateGnssStatus(satellites.build());
		settle();
		report("satellites", home);
		shadowOf(locations).simulateGnssStatusFirstFix(3000);
		settle();
		report("first fix", home);

		String track = System.getProperty("track", "stubs/sample_track.csv");
		long time = System.currentTimeMillis();
		int fix = 0;
		for (String line : Files.readAllLines(new File(track).toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",");
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLongitude(Double.parseDouble(f[0]));
			location.setLatitude(Double.parseDouble(f[1]));
			location.setSpeed(Float.parseFloat(f[2]) / 3.6f);
			location.setBearing(Float.parseFloat(f[3]));
			location.setTime(time + fix * 1000L);
			shadowOf(locations).simulateLocation(location);
			settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			report("fix " + ++fix + " " + f[0] + "," + f[1], home);
		}

		if (DogApp.trackDirPath != null) {
			for (File file : new File(DogApp.trackDirPath).listFiles()) {
				List<String> lines = Files.readAllLines(file.toPath());
				System.out.println("track " + file + ": " + lines.size() + " lines, first " + lines.get(0));
			}
		}
		View root = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("home screen written to target/home.png");
	}

	private static String launcher(Application app) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		return app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
	}

	/** Runs what the app has queued, on the main thread and in the background, until all is done. */
	private static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0; quiet < 3; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void report(String event, HomeActivity home) {
		String shown;
		if (home.gpsInfoText.getVisibility() == View.VISIBLE) {
			shown = home.gpsInfoText.getText().toString();
		} else if (home.speedContainer.getVisibility() == View.VISIBLE) {
			shown = "speed " + home.speedText.getText() + " km/h";
		} else {
			int icon = shadowOf(home.dogIcon.getDrawable()).getCreatedFromResId();
			shown = "camera " + home.getResources().getResourceEntryName(icon) + ", " + home.distanceText.getText() + " m";
		}
		StringBuilder voice = new StringBuilder();
		List<ShadowLog.LogItem> texts = ShadowLog.getLogsForTag("TTSPlayer");
		for (; spoken < texts.size(); spoken++) {
			voice.append(" | voice: ").append(texts.get(spoken).msg);
		}
		System.out.println(event + " | screen: " + shown + voice);
	}
}
