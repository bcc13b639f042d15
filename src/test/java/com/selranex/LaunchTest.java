/*
 * Checks the launch path: the splash screen must wait about a second, then start the home activity
 * and finish itself. The home screen built from that intent must show the GPS-searching text.
 */
package com.selranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selranex.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	@Test
	public void splashOpensHomeAfterOneSecond() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At 900 ms nothing may be started yet; the next 100 ms must bring the start, which bounds
		// the splash delay to between 0.9 and 1 second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The home screen is built from the splash's own intent, so anything that intent carries
		// reaches it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, home.gpsInfoText.getVisibility());
		assertEquals("正在搜索GPS信号...", home.gpsInfoText.getText().toString());
	}
}
