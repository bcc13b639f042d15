/*
 * Checks AppSettings' defaults on a fresh instance, then that values saved through its setters,
 * null included, come back from a new instance.
 */
package com.selranex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selranex.AppTest;

import org.junit.Test;

public class AppSettingsTest extends AppTest {

	@Test
	public void valuesLastAcrossARestartAndDefaultsApplyUntilSaved() throws Exception {
		AppSettings settings = AppSettings.getInstance();
		assertTrue(settings.isRedLight() && settings.isVoiceTips());
		assertFalse(settings.isKeepLight());
		assertNull(settings.getLatestGridVersion());
		settings.setRedLight(false);
		settings.setKeepLight(true);
		settings.setLatestGridVersion("7");
		settings.setReportVersion(null);
		settings.setLastPushTime(1750000000000L);

		set(AppSettings.class, "instance", null);
		// The instance field was just cleared, so getInstance builds a new object and these values
		// can only come from what was saved; speed limit was never set, so its true is a default.
		AppSettings restarted = AppSettings.getInstance();
		assertFalse(restarted.isRedLight());
		assertTrue(restarted.isKeepLight() && restarted.isSpeedLimit());
		assertEquals("7", restarted.getLatestGridVersion());
		assertNull(restarted.getReportVersion());
		assertEquals(1750000000000L, restarted.getLastPushTime());
	}
}
