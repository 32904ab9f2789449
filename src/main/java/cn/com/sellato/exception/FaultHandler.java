/*
 * Tracks the last fault code per device and raises event 7001 through EventsHandler once for each
 * change of code.
 */
package cn.com.sellato.exception;

import java.util.HashMap;
import java.util.Map;

/** UPS faults: event 7001 once per fault code the device reports, until the fault clears. */
public class FaultHandler {

	public static final String FAULT_EVENT = "7001";

	/** The fault code each device reports now. */
	private static final Map<Integer, String> faults = new HashMap<Integer, String>();

	public static void doFaultEvent(String faultKind, int deviceId) {
		doFaultEventP33(faultKind, deviceId, "");
	}

	/** Raises the fault with its code and description unless the device reports it already. */
	public static void doFaultEventP33(String code, int deviceId, String description) {
		synchronized (faults) {
			if (code.equals(faults.get(deviceId))) {
				return;
			}
			faults.put(deviceId, code);
		}
		// raise is called with once, which would drop the event while the previous code's 7001 is
		// still active, so it is removed first. Codes 05 then 07 give two events; 05 twice gives
		// one.
		EventsHandler.removeEvent(deviceId, FAULT_EVENT);
		EventsHandler.raise(deviceId, FAULT_EVENT, "(" + code + ")" + (description.length() > 0 ? " " + description : ""),
				true, true);
	}

	public static void removeFaultEvent(int deviceId) {
		synchronized (faults) {
			// Forgetting the code lets the same code raise the event again after the fault clears.
			faults.remove(deviceId);
		}
		EventsHandler.removeEvent(deviceId, FAULT_EVENT);
	}
}
