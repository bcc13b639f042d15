/*
 * Walks one scripted run of the app: launch through the launcher activity, a network broadcast,
 * GPS switched on with satellites and a first fix, then one fix per track line. After each step
 * report prints the home screen's state and any new speech; the end prints stored grids, track
 * files and a picture of the screen.
 */
package com.selranex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.selranex.crossplatform.CMapsheet;
import com.selranex.database.DogTypeStorage;
import com.selranex.database.GridDogStorage;
import com.selranex.device.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs the app under Robolectric as Android would and drives it along a track file
 * (longitude,latitude,speed in km/h,bearing a line, one fix a second). It prints what the home
 * screen shows and what the speech engine is given, and writes target/home.png.
 *
 * mvn -B -q test -Dtest=DriveExample -Dtrack=stubs/sample_track.csv
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriveExample extends AppTest {
	/**
	 * How many spoken texts were printed already, so each report adds only new ones.
	 */
	private int spoken = 0;

	@Test
	public void drive() throws Exception {
		// Also run by @BeforeClass; the null checks make this second call change nothing.
		startServers();
		System.out.println("speed-camera service: " + System.getProperty("speedcamera.url"));
		System.out.println("feedback service: " + System.getProperty("feedback.url"));

		// The phone: a storage card, a network, and GPS that is switched off for now.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Starting with GPS off lets the steps below report the screen before and after it is
		// enabled.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// The launcher activity is found by a MAIN/LAUNCHER query limited to the app's package,
		// taking the first match, so the test never names it.
		String launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup();
		System.out.println("launch: splash shown");
		// Moves the main looper clock one second so what the launcher scheduled runs; startNext
		// then expects it to have asked for HomeActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		HomeActivity home = startNext(HomeActivity.class).get();
		startServices();
		report("home", home);

		// A connectivity broadcast lets receivers waiting for the network start their work; settle
		// waits for it before the counts and versions are read.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		report("network up", home);
		System.out.println("camera types fetched: " + DogTypeStorage.loadDogTypes().length + " (version "
				+ AppSettings.getInstance().getReportVersion() + "), camera data version "
				+ AppSettings.getInstance().getLatestGridVersion());

		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		settle();
		report("GPS on", home);
		GnssStatus.Builder satellites = new GnssStatus.Builder();
		// Eight GPS satellites, ids 1 to 8, each at signal 30 and elevation 45, azimuths spread
		// from 40 to 320 degrees, all flagged as used in the fix.
		for (int svid = 1; svid <= 8; svid++) {
			satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, svid * 40, true, true, true,
					false, 0, false, 0);
		}
		shadowOf(locations()).simulateGnssStatus(satellites.build());
		settle();
		report("satellites", home);
		// 3000 is the time to first fix in milliseconds passed to the listeners.
		shadowOf(locations()).simulateGnssStatusFirstFix(3000);
		settle();
		report("first fix", home);

		int fix = 0;
		String[] last = null;
		// The path comes from the "track" property, defaulting to the sample file; blank lines and
		// lines starting with # are skipped, so fix counts only data lines.
		for (String line : Files.readAllLines(new File(System.getProperty("track", "stubs/sample_track.csv")).toPath(),
				StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] f = line.split(",");
				// Fields in order: longitude, latitude, speed in km/h, bearing; a line
				// "lon,lat,60,90" is one fix at 60 km/h heading 90 degrees.
				drive(Double.parseDouble(f[0]), Double.parseDouble(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
				report("fix " + ++fix + " " + f[0] + "," + f[1], home);
				// last keeps the final fix, so the track needs at least one data line for the grid
				// count below.
				last = f;
			}
		}
		System.out.println("grids stored around the last fix: " + GridDogStorage.loadGridDogs(CMapsheet.getAroundGridIDsByPt(
				Double.parseDouble(last[0]), Double.parseDouble(last[1]), 5)).length + " of 25");

		// Each track file the app wrote under DogApp.trackDirPath is listed with its line count
		// and its first and last lines.
		for (File file : new File(DogApp.trackDirPath).listFiles()) {
			List<String> lines = Files.readAllLines(file.toPath());
			System.out.println("track " + file + ": " + lines.size() + " lines, from " + lines.get(0) + " to "
					+ lines.get(lines.size() - 1));
		}
		View root = home.getWindow().getDecorView();
		// The decor view is drawn at its laid-out size into an ARGB_8888 bitmap; NATIVE graphics
		// mode makes this real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("home screen written to target/home.png");
	}

	private void report(String event, HomeActivity home) {
		String shown;
		// What counts as shown, checked in order: the GPS info text if visible, else the speed,
		// else the camera icon's resource name and distance.
		if (home.gpsInfoText.getVisibility() == View.VISIBLE) {
			shown = home.gpsInfoText.getText().toString();
		} else if (home.speedContainer.getVisibility() == View.VISIBLE) {
			shown = "speed " + home.speedText.getText() + " km/h";
		} else {
			// The drawable's shadow gives the resource id it was made from, which becomes its
			// entry name.
			int icon = shadowOf(home.dogIcon.getDrawable()).getCreatedFromResId();
			shown = "camera " + home.getResources().getResourceEntryName(icon) + ", " + home.distanceText.getText() + " m";
		}
		StringBuilder voice = new StringBuilder();
		List<String> texts = spoken();
		// Prints texts from index spoken to the end and leaves spoken there, since spoken()
		// returns every text from the start each time.
		for (; spoken < texts.size(); spoken++) {
			voice.append(" | voice: ").append(texts.get(spoken));
		}
		// A line reads like "fix 3 lon,lat | screen: speed 60 km/h | voice: ...".
		System.out.println(event + " | screen: " + shown + voice);
	}
}
