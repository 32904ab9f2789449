/*
 * Checks the global and system RMI services of a service the fixture starts once. Setters given a
 * matching checksum must be stored and come back through getGlobalConfig, and a mismatched
 * checksum must return null. setLanguage must also send a message to the tray over UDP. The
 * manager password changes only when the currently stored hash is given as the old value.
 */
package cn.com.sellato.rmiclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.ServiceFixture;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.utilities.Checksum;
import cn.com.sellato.utilities.SHA256;

import java.net.DatagramSocket;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsServiceTest {

	private static GlobalServiceInterface global;

	private static SystemServiceInterface system;

	@BeforeClass
	public static void start() throws Exception {
		ServiceFixture.start();
		global = ServiceFixture.lookup("global");
		system = ServiceFixture.lookup("system");
	}

	@Test
	public void globalSettersStoreWhatGetGlobalConfigReturns() throws Exception {
		GlobalConfig config = global.getGlobalConfig("r");
		// Values before any setter runs: poll interval 30 and customer Sellato.
		assertEquals(30, config.getPollintervaltimeofUPS());
		assertEquals("Sellato", config.getCustomer());
		assertEquals("success", global.setDataLimit(500, Checksum.getCheck("dataLimit", 500)));
		assertEquals("success", global.setPollintervaltimeofUPS(45, Checksum.getCheck("i", 45)));
		assertEquals("success", global.setTemperature("F", Checksum.getCheck("temperature", "F")));
		// The checksum is built over 8 while 7 is passed, so the call returns null and 7 is never
		// stored.
		assertNull(global.setEventLimit(7, Checksum.getCheck("eventLimit", 8)));
		assertNull(global.setDateFormat("yyyy", "wrong"));
		config = global.getGlobalConfig("r");
		assertEquals(500, config.getDataLimit());
		assertEquals(45, config.getPollintervaltimeofUPS());
		assertEquals("F", config.getTemperature());
		assertTrue(config.getEventLimit() != 7);
	}

	@Test
	public void setLanguageTellsTheTray() throws Exception {
		// The tray socket is opened before setLanguage, so the message sent during the call is
		// caught.
		try (DatagramSocket tray = ServiceFixture.tray(5000)) {
			assertEquals("en", global.setLanguage("en", Checksum.getCheck("language", "en")));
			assertEquals("(language:en", ServiceFixture.trayMessage(tray));
		}
		assertEquals("en", global.getGlobalConfig("r").getLanguage());
	}

	@Test
	public void signInAndManagerPassword() throws Exception {
		// The stored value is what updateManagerPassword accepts as the old password below.
		String stored = ServiceFixture.sql("SELECT value FROM CONFIG WHERE configKey='managerPassword'");
		assertEquals("failure", system.userLogin("admin", "not-the-password", ""));
		assertFalse(system.validatePassword("not-the-password"));
		// A wrong old password returns null and leaves the CONFIG row unchanged.
		assertNull(system.updateManagerPassword(SHA256.getSha256Str("new"), "not-the-password", ""));
		assertEquals(stored, ServiceFixture.sql("SELECT value FROM CONFIG WHERE configKey='managerPassword'"));
		// The new password is passed as its SHA-256 hash, while userLogin and validatePassword
		// then take the plain text.
		system.updateManagerPassword(SHA256.getSha256Str("new"), stored, "");
		assertEquals("success", system.userLogin("admin", "new", ""));
		assertTrue(system.validatePassword("new"));
		// The old stored hash no longer validates.
		assertFalse(system.validatePassword(stored));
	}

	@Test
	public void systemSettings() throws Exception {
		assertEquals("Sellato", system.getCustomer());
		system.updateShowExchangeValue("1", "");
		assertEquals("1", system.getShowExchangeValue());
		system.setMonitorModel("tree", "");
		assertEquals("tree", global.getGlobalConfig("r").getMonitorModel());
		assertTrue(system.setMaxAreaItemNum(12, ""));
		assertEquals(12, system.getMaxAreaItemNum());
		assertEquals("", system.getMacAddressByIP("127.0.0.1", ""));
	}
}
