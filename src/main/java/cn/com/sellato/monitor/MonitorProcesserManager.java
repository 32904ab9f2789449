/*
 * Routes every processor creation through one static MonitorAdpater shared by all callers;
 * setMonitorAdpater swaps it, so processors created after the swap come from the new adapter.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;

/**
 * Creates the processor of a device from the adapter StartMain fills.
 */
public class MonitorProcesserManager {

	/**
	 * Default adapter, used until setMonitorAdpater replaces it.
	 */
	private static MonitorAdpater monitorAdpater = new MonitorAdpater();

	public static void setMonitorAdpater(MonitorAdpater adpater) {
		monitorAdpater = adpater;
	}

	/** The processor for the protocol ID, talking through handler; null for an unknown ID. */
	public static MonitorProcesser createMonitorProcesser(String protocolID, CommunicateHandlerInterface handler) {
		return monitorAdpater.createMonitorProcesser(protocolID, handler);
	}
}
