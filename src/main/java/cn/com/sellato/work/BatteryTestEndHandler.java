/*
 * Keeps one pending-test marker shared by all devices. Every method is synchronized on the class,
 * so start, cancel and end reports cannot interleave.
 */
package cn.com.sellato.work;

import cn.com.sellato.exception.EventsHandler;

/**
 * Records the end of a battery test this service started: putBatteryTestEvent marks it started,
 * clearTest drops it (cancelled), endEvent records the device's result (4011 passed, 4012 failed).
 */
public class BatteryTestEndHandler {

	/** Event that started the running test, null when none runs. */
	private static String testEvent;

	public static synchronized void putBatteryTestEvent(String eventId) {
		testEvent = eventId;
	}

	public static synchronized void clearTest() {
		testEvent = null;
	}

	/** The device reports its test over; failed and passed are its two result bits. */
	public static synchronized void endEvent(int deviceId, boolean failed, boolean passed) {
		// End reports with no pending test are ignored, and the marker is cleared before raising,
		// so a second end report raises nothing. If failed is set, 4012 is raised even when passed
		// is also set. With neither bit set, nothing is raised but the test still counts as ended.
		if (testEvent == null) {
			return;
		}
		testEvent = null;
		if (failed) {
			EventsHandler.handleEvent(deviceId, "4012", false, true);
		} else if (passed) {
			EventsHandler.handleEvent(deviceId, "4011", false, true);
		}
	}
}
