/*
 * Checks that LocationCache starts empty. After each batch of additions, it expects the last
 * location added to be the latest, and at most ten recent locations kept, newest first.
 */
package com.selranex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selranex.AppTest;
import com.selranex.location.MyLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LocationCacheTest extends AppTest {

	/**
	 * getRecent is read as plain objects, so each one is cast to MyLocation to take its speed.
	 */
	private static List<Integer> recentSpeeds() {
		List<Integer> speeds = new ArrayList<Integer>();
		for (Object location : LocationCache.getInstance().getRecent()) {
			speeds.add(((MyLocation) location).speed);
		}
		return speeds;
	}

	private static void add(int from, int to) {
		for (int speed = from; speed <= to; speed++) {
			MyLocation location = new MyLocation();
			location.speed = speed;
			LocationCache.getInstance().add(location);
		}
	}

	@Test
	public void keepsTheLatestAndTheTenMostRecentNewestFirst() {
		LocationCache cache = LocationCache.getInstance();
		assertNull(cache.getLatest());
		assertNull(cache.getRecent());
		add(1, 3);
		assertEquals(3, cache.getLatest().speed);
		assertEquals(List.of(3, 2, 1), recentSpeeds());
		add(4, 12);
		// Twelve were added, but only the ten newest, 12 down to 3, remain.
		assertEquals(List.of(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), recentSpeeds());
		add(13, 103);
		assertEquals(103, cache.getLatest().speed);
		assertEquals(List.of(103, 102, 101, 100, 99, 98, 97, 96, 95, 94), recentSpeeds());
	}
}
