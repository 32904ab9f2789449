/*
 * Maps protocol IDs to processor classes and builds processors by reflection. Keys are stored
 * upper-cased, so lookup ignores case, and registering an ID again replaces its class.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.utilities.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The processor class of each protocol ID.
 */
public class MonitorAdpater {

	private static final Log logger = new Log();

	/**
	 * A concurrent map, so registration and lookup may happen on different threads.
	 */
	private final Map<String, Class<? extends MonitorProcesser>> processers = new ConcurrentHashMap<String, Class<? extends MonitorProcesser>>();

	public void registerMonitor(IProtocol protocol, Class<? extends MonitorProcesser> processerClass) {
		processers.put(protocol.getProtocolID().toUpperCase(), processerClass);
	}

	/** A new processor of the class registered for the protocol ID, or null if none is. */
	public MonitorProcesser createMonitorProcesser(String protocolID, CommunicateHandlerInterface handler) {
		Class<? extends MonitorProcesser> c = protocolID == null ? null : processers.get(protocolID.toUpperCase());
		if (c == null) {
			return null;
		}
		try {
			// The class needs a public constructor taking a CommunicateHandlerInterface; any
			// failure, one thrown inside that constructor included, is logged and gives null.
			return c.getConstructor(CommunicateHandlerInterface.class).newInstance(handler);
		} catch (Exception e) {
			logger.error("create processor for " + protocolID + ": " + e);
			return null;
		}
	}
}
