/*
 * Exercises the jobs that talk to the test camera server. When the network comes up, camera types
 * and versions are fetched and finished track files are uploaded. Each fix fetches its grids and
 * announces the camera ahead; each fix is also written to a track file. Added and reported cameras
 * are sent to the server and stored. startOnline() is called first so the network-up jobs have
 * finished before any fix is driven, and click() presses a button on the latest dialog and runs
 * the main looper so its handler takes effect.
 */
package com.selranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dogdog.kuwantianchendige.R;
import com.selranex.database.AddedDogStorage;
import com.selranex.database.DogTypeStorage;
import com.selranex.database.ReportDogStorage;
import com.selranex.device.AppSettings;
import com.selranex.location.LocationTracker;
import com.selranex.model.ReportDogItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends AppTest {

	private static HomeActivity startOnline() throws Exception {
		HomeActivity home = startHome();
		// A connectivity broadcast followed by settle() is what runs the network-up fetches before
		// the caller drives.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		return home;
	}

	private static void click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkUpFetchesTypesAndVersionsAndUploadsFinishedTracks() throws Exception {
		// External storage must be mounted for the track directory to be usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startHome();
		// Removing any earlier uploaded copy means the existence check below can only pass through
		// this run's upload.
		new File("target/uploaded_tracks/1700000000.dat").delete();
		File finished = new File(DogApp.trackDirPath, "1700000000.dat");
		// The track holds a header line and one point line, in the format the upload expects.
		Files.write(finished.toPath(), List.of("device,1700000000", "116.3,39.9,90,60,1700000001"));
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		assertEquals("3", AppSettings.getInstance().getReportVersion());
		assertTrue(AppSettings.getInstance().getLatestGridVersion().matches("\\d+"));
		// After the network-up fetch, the server's report version, a numeric grid version and 22
		// camera types must be stored.
		assertEquals(22, DogTypeStorage.loadDogTypes().length);
		assertFalse(finished.exists());
		assertTrue(new File("target/uploaded_tracks/1700000000.dat").exists());
	}

	@Test
	public void eachFixFetchesItsGridsAndTheCameraAheadIsAnnouncedOnceThenDingDong() throws Exception {
		startOnline();
		// Thirteen fixes 0.0007 degrees apart heading east at 80 pass one camera. It must be
		// announced once with its distance and, being limited to 60, with the over-speed warning,
		// and later fixes must only ding.
		for (int k = 0; k <= 12; k++) {
			drive(116.3110 + k * 0.0007, 39.9130, 80, 90);
		}
		assertEquals(List.of("正在搜索GPS信号", "前方623米限速拍照，限速60，您已超速", "叮咚"), spoken());
		assertEquals(1, DogApp.lastMatchedDog.type);
	}

	@Test
	public void withNeitherDataNorNetworkTheServiceWarnsOnceEvenStartedAlone() throws Exception {
		// The service is started alone, without the home screen, so no start-up prompt is spoken
		// and the warning is the only speech.
		Robolectric.buildService(DogService.class).create().startCommand(0, 1);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		drive(116.2000, 39.8000, 60, 0);
		drive(116.2000, 39.8005, 60, 0);
		// Two fixes with no network must give one toast and one spoken warning, not one per fix.
		assertEquals("网络错误，无法获取当前所在位置的电子狗数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("请打开网络，来获取当前位置的 电子狗数据"), spoken());
	}

	@Test
	public void eachFixIsRecordedAndAFinishedTrackIsUploadedAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startOnline();
		for (int k = 0; k < 3; k++) {
			drive(116.2000, 39.8000 + k * 0.0005, 60, 0);
		}
		File track = new File(LocationTracker.lastTrackFile);
		List<String> lines = Files.readAllLines(track.toPath());
		assertEquals(3, lines.size());
		// Each record reads longitude, latitude, 0, the speed 60 and a time, matching the driven
		// fixes.
		assertTrue(lines.get(2), lines.get(2).matches("116\\.\\d+,39\\.8\\d+,0,60,\\d+"));
		// A 300-second gap before the next fix ends the track, which is then uploaded unchanged
		// and deleted locally.
		fixTime += 300 * 1000;
		drive(116.2000, 39.8020, 60, 0);
		assertFalse(track.exists());
		assertEquals(lines, Files.readAllLines(new File("target/uploaded_tracks", track.getName()).toPath()));
	}

	@Test
	public void anAddedCameraIsSentStoredAndAnnouncedOnTheNextPass() throws Exception {
		HomeActivity home = startOnline();
		drive(116.1000, 39.7000, 50, 0);
		home.findViewById(R.id.btn_add_monitor).performClick();
		assertEquals(View.VISIBLE, home.dogListScreen.getVisibility());
		// Picking the 50 limit closes the type list and asks for confirmation; declining stores
		// nothing, so the storage returns null and not an empty array.
		home.findViewById(R.id.container_dog_limit_50).performClick();
		assertEquals(View.GONE, home.dogListScreen.getVisibility());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertNull(AddedDogStorage.loadAddedDogs());

		home.findViewById(R.id.container_dog_limit_50).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals("电子眼新增成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AddedDogStorage.loadAddedDogs().length);
		assertEquals(50, AddedDogStorage.loadAddedDogs()[0].speedLimit);

		// 39.6970 is 0.003 degrees of latitude, about 334 m, south of where the camera was added,
		// so heading north the new camera lies 334 m ahead. Added cameras match with grid id 0.
		drive(116.1000, 39.6970, 50, 0);
		assertEquals(0, DogApp.lastMatchedDog.gridID);
		assertEquals(11, DogApp.lastMatchedDog.type);
		assertEquals("前方334米限速拍照，限速50", spoken().get(spoken().size() - 1));
	}

	@Test
	public void aReportedCameraIsStoredSentAndNoLongerAnnounced() throws Exception {
		HomeActivity home = startOnline();
		// Reporting before any camera has matched stores nothing, even after confirming.
		home.findViewById(R.id.btn_report).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertNull(ReportDogStorage.loadReportDogs());

		drive(116.3110, 39.9130, 80, 90);
		drive(116.3117, 39.9130, 80, 90);
		int grid = DogApp.lastMatchedDog.gridID;
		home.findViewById(R.id.btn_report).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		settle();
		ReportDogItem report = (ReportDogItem) ReportDogStorage.loadReportDogs().get(0);
		String version = AppSettings.getInstance().getLatestGridVersion();
		// A report is keyed by grid version, grid id and camera index, and the server must receive
		// the same key.
		assertEquals(version + "_" + grid + "_0", report.gridVer + "_" + report.gridID + "_" + report.index);
		assertTrue(cameraServer.reports().contains(version + "_" + grid + "_0"));

		int announced = spoken().size();
		// Further fixes along the road match nothing and add no speech, since the reported camera
		// is now skipped.
		drive(116.3124, 39.9130, 80, 90);
		drive(116.3131, 39.9130, 80, 90);
		assertNull(DogApp.lastMatchedDog);
		assertEquals(announced, spoken().size());
		// A report holds for the grid version it was made in.
		AppSettings.getInstance().setLatestGridVersion(String.valueOf(Integer.parseInt(version) + 1));
		// Once the grid version moves past the report's version, the same camera matches again.
		drive(116.3138, 39.9130, 80, 90);
		assertEquals(grid, DogApp.lastMatchedDog.gridID);
	}
}
