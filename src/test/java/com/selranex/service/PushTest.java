/*
 * Runs MsgPushService's timer task by hand inside a Robolectric service, moving the local clock
 * and the network to see when notifications appear. At hour 2, or at noon with no active network,
 * nothing shows. At noon with the network back, two notifications show and the saved last push
 * time is checked. After the service is destroyed, its timer takes no new tasks.
 */
package com.selranex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.selranex.AppTest;
import com.selranex.device.AppSettings;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class PushTest extends AppTest {

	/** Makes the local time of day the given hour, whatever the machine's clock and zone. */
	private static void localHour(int hour) {
		// Offset from UTC that makes the local hour equal hour, folded into -12 to +14. E.g. hour
		// 2 when UTC reads 20 gives -18, then +6, and 20+6 wraps to 2.
		int offset = hour - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
	}

	private static List<Notification> tick(MsgPushService service) throws Exception {
		// The task is run directly instead of waiting for the timer; queued main-looper work is
		// then run before the notifications are read.
		new PushTimerTask(service).run();
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void newMessagesShowInTheDaytimeWithANetworkAndTheLastPushTimeIsKeptUntilTheServiceStops() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			ServiceController<MsgPushService> controller = Robolectric.buildService(MsgPushService.class).create();
			MsgPushService service = controller.get();
			localHour(2);
			assertEquals(0, tick(service).size());
			localHour(12);
			ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo connected = network.getActiveNetworkInfo();
			shadowOf(network).setActiveNetworkInfo(null);
			assertEquals(0, tick(service).size());
			shadowOf(network).setActiveNetworkInfo(connected);
			List<Notification> shown = tick(service);
			assertEquals(2, shown.size());
			assertEquals("新增流动测速提醒，请保持网络畅通。", shown.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(1750000000000L, AppSettings.getInstance().getLastPushTime());
			// Another tick at noon leaves the count at two.
			assertEquals(2, tick(service).size());
			Field timer = MsgPushService.class.getDeclaredField("timer");
			timer.setAccessible(true);
			controller.destroy();
			// Scheduling on a cancelled java.util.Timer throws IllegalStateException, so this
			// shows destroy cancelled the service's timer.
			assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(service)).schedule(new PushTimerTask(service), 0));
		} finally {
			// TimeZone.setDefault is process-wide, so the saved zone is put back for later tests.
			TimeZone.setDefault(zone);
		}
	}
}
