/*
 * Checks the data rules behind server callbacks and requests. A saved type response updates the
 * grid version, but a type that cannot be saved clears the stored report version. Grids are
 * requested again only when their stored version differs from the latest. DataManager refuses a
 * second grid request while one is still running. The callbacks are fed JSON directly, and the
 * last test points the API at a local blocking HTTP server.
 */
package com.selranex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selranex.AppTest;
import com.selranex.database.GridDogStorage;
import com.selranex.device.AppSettings;
import com.selranex.task.SpeedCameraApi;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DataRulesTest extends AppTest {


	@Test
	public void aTypeThatCannotBeSavedClearsTheReportVersion() throws Exception {
		AppSettings.getInstance().setReportVersion("2");
		// The response carries grid version 4 and report version 3 with one type record;
		// afterwards the grid version is 4 and the report version is null, not 3.
		new DogTypeCallback(DataManager.getInstance()).onResponse(response("{\"Status\":1,\"Result\":{\"Version\":\"4\","
				+ "\"ReportVersion\":\"3\",\"MonitorTypes\":[{\"MonitorSubType\":1,\"MonitorMainType\":1,"
				+ "\"MonitorPriority\":9,\"MonitorIsPlaySpeed\":0,\"MonitorName\":\"闯红灯拍照\"}]}}"));
		assertNull(AppSettings.getInstance().getReportVersion());
		assertEquals("4", AppSettings.getInstance().getLatestGridVersion());
	}

	@Test
	public void storedGridsAreAskedForAgainOnlyWhenTheirVersionIsNotTheLatest() throws Exception {
		// With no stored versions, each requested grid is listed as "id,0", joined by "|".
		assertEquals("11,0|12,0", GridDogStorage.getChangedGridVersions(new int[] { 11, 12 }, null));
		new TrafficGridCallback(DataManager.getInstance()).onResponse(response("{\"Status\":1,\"Result\":{\"Version\":\"5\","
				+ "\"TrafficGrids\":[{\"GridID\":11,\"MonitorMemo\":\"0,1,0,90,116.3,39.9\"},{\"GridID\":12,\"MonitorMemo\":\"\"}]}}"));
		assertEquals("5", AppSettings.getInstance().getLatestGridVersion());
		// When every stored grid is at the latest version there is nothing to ask for, so null is
		// returned. With latest 6, stored grid 11 reports its version 5 and unknown grid 13
		// reports 0.
		assertNull(GridDogStorage.getChangedGridVersions(new int[] { 11, 12 }, "5"));
		assertEquals("11,5|13,0", GridDogStorage.getChangedGridVersions(new int[] { 11, 13 }, "6"));
		assertEquals("0,1,0,90,116.3,39.9", GridDogStorage.loadGridDogs(new int[] { 11 })[0].dataBlob);
	}

	@Test
	public void aSecondRequestIsRefusedWhileOneRuns() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		CountDownLatch release = new CountDownLatch(1);
		// Port 0 takes a free loopback port. Each request is counted and then held until the latch
		// opens, for at most 10 seconds, so the first fetch stays in flight.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, 0);
			exchange.close();
		});
		server.start();
		String url = System.getProperty("speedcamera.url");
		System.setProperty("speedcamera.url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/");
		set(SpeedCameraApi.class, "instance", null);
		try {
			DataManager manager = DataManager.getInstance();
			manager.fetchGridMonitorData("11,0");
			// Polls up to 100 × 50 ms, five seconds, for the first request to reach the server
			// before the second fetch is tried.
			for (int i = 0; i < 100 && requests.get() == 0; i++) {
				Thread.sleep(50);
			}
			manager.fetchGridMonitorData("11,0");
			Thread.sleep(300);
			// The second fetch, made while the first is held, must not reach the server within 300
			// ms.
			assertEquals(1, requests.get());
			release.countDown();
			settle();
			manager.fetchGridMonitorData("11,0");
			settle();
			// After the held request completes, a new fetch goes through, for two requests in all.
			assertEquals(2, requests.get());
		} finally {
			System.setProperty("speedcamera.url", url);
			server.stop(0);
		}
	}
}
