/*
 * Covers the secondary pages: the settings switches and what they store, the wake lock and traffic
 * display, help, usage, question and about pages closing through their back buttons, the download
 * page's offline error page, and byte-size formatting. touch() sends only a down event, so each
 * switch must react to a touch-down, and image() reads which drawable an image view was made from.
 */
package com.selranex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dogdog.kuwantianchendige.R;
import com.selranex.AppTest;
import com.selranex.DogAlertPlayer;
import com.selranex.DogApp;
import com.selranex.HomeActivity;
import com.selranex.device.AppSettings;
import com.selranex.util.FileSizeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

public class PagesTest extends AppTest {

	private static void touch(Activity page, int id) {
		page.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static int image(Activity page, int id) {
		return shadowOf(((android.widget.ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsShowAndStoreTheSwitchesAndTheTraffic() throws Exception {
		// Driving safety is set off before the home screen starts so its switch shows off at
		// first.
		AppSettings.getInstance().setDrivingSafe(false);
		HomeActivity home = startHome();
		home.findViewById(R.id.btn_setting).performClick();
		ActivityController<SettingActivity> controller = startNext(SettingActivity.class);
		SettingActivity page = controller.get();
		int[] switches = { R.id.onoff_red_light, R.id.onoff_speed_limit, R.id.onoff_illegal_traffic,
				R.id.onoff_driving, R.id.onoff_keep_light, R.id.onoff_voice_tips };
		// The initial states line up with switches by index, and each touch must flip one to the
		// other drawable.
		int[] shown = { R.drawable.on, R.drawable.on, R.drawable.on, R.drawable.off, R.drawable.off, R.drawable.on };
		for (int i = 0; i < switches.length; i++) {
			assertEquals(shown[i], image(page, switches[i]));
			touch(page, switches[i]);
			assertEquals(shown[i] == R.drawable.on ? R.drawable.off : R.drawable.on, image(page, switches[i]));
		}
		// The touches above turned voice tips off, so a level-0 tip is now refused.
		assertFalse(DogAlertPlayer.alert(app(), "定位成功", 0));
		AppSettings stored = AppSettings.getInstance();
		assertFalse(stored.isRedLight() || stored.isSpeedLimit() || stored.isIllegalTraffic() || stored.isVoiceTips());
		assertTrue(stored.isDrivingSafe() && stored.isKeepLight());
		// The switches are stored in the shared preferences file eDog.lk; after the flip redLight
		// is false.
		assertFalse(app().getSharedPreferences("eDog.lk", 0).getBoolean("redLight", true));

		// With keep-light now on, the wake lock is held while the page is resumed and released
		// when it pauses.
		controller.pause().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// 1536 bytes is 1536 / 1024 = 1.5 KB, which is shown when the page resumes.
		DogApp.dataTraffic = 1536;
		controller.resume();
		assertEquals("本次使用流量：1.5 KB", ((TextView) page.findViewById(R.id.data_traffic_text)).getText().toString());
		page.findViewById(R.id.btn_header_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void alertSwitchesChangeWhichCamerasAreAnnouncedAtOnce() throws Exception {
		HomeActivity home = startHome();
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		home.findViewById(R.id.btn_setting).performClick();
		SettingActivity page = startNext(SettingActivity.class).get();
		// With the red-light switch off, fixes past the type-1 camera match nothing. Turning it
		// back on makes the very next fix match and announce it at 307 m, with no restart.
		touch(page, R.id.onoff_red_light);
		drive(116.3210, 39.9130, 60, 90);
		drive(116.3217, 39.9130, 60, 90);
		assertNull(DogApp.lastMatchedDog);
		touch(page, R.id.onoff_red_light);
		drive(116.3224, 39.9130, 60, 90);
		assertEquals(1, DogApp.lastMatchedDog.type);
		assertEquals("前方307米闯红灯拍照", spoken().get(spoken().size() - 1));
	}

	@Test
	public void helpAndAboutOpenTheirPagesAndEveryBackButtonClosesItsPage() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.item_help).performClick();
		HelpActivity help = startNext(HelpActivity.class).get();
		assertEquals("帮助", ((TextView) help.findViewById(R.id.txt_header_title)).getText().toString());
		help.findViewById(R.id.container_usage).performClick();
		closes(startNext(UsageActivity.class).get(), "使用说明");
		help.findViewById(R.id.container_question).performClick();
		closes(startNext(QuestionActivity.class).get(), "常见问题");
		settings.findViewById(R.id.item_about).performClick();
		AboutActivity about = startNext(AboutActivity.class).get();
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
		closes(about, "关于");
		closes(help, "帮助");
	}

	/**
	 * Each page must show its title and finish when its back button is clicked.
	 */
	private static void closes(Activity page, String title) {
		assertEquals(title, ((TextView) page.findViewById(R.id.txt_header_title)).getText().toString());
		page.findViewById(R.id.btn_header_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void theBannerOpensTheDownloadPageWhichShowsTheErrorPageWithoutNetwork() {
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		user.findViewById(R.id.img_banner).performClick();
		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// Network info is cleared before the download page starts, so it loads the bundled error
		// page into the web view that is the content's first child.
		ForwardDownloadActivity browser = startNext(ForwardDownloadActivity.class).get();
		ViewGroup content = browser.findViewById(android.R.id.content);
		WebView web = (WebView) content.getChildAt(0);
		assertEquals("file:///android_asset/mobile/error.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void sizesAreShownInTheLargestUnitBelow1024() {
		// 512 bytes is 0.5 KB, 1024 × 1024 is 1.0 MB and 2 << 30 is 2.0 GB. At 1 << 50 the plain
		// byte count is expected instead of a unit.
		assertEquals("0.5 KB", FileSizeFormatter.formatSize(512));
		assertEquals("1.0 MB", FileSizeFormatter.formatSize(1024 * 1024));
		assertEquals("2.0 GB", FileSizeFormatter.formatSize(2L << 30));
		assertEquals(String.valueOf(1L << 50), FileSizeFormatter.formatSize(1L << 50));
	}
}
