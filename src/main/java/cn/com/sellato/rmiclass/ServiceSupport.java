/*
 * Lets the RMI services reach a device's protocol by looking up the processor UpsScheduler keeps
 * for a port, or by building one from MonitorProcesserManager when none is found. Construction
 * exports the object through UnicastRemoteObject.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.work.UpsScheduler;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Base of the RMI services: finds the processor polling a device.
 */
public abstract class ServiceSupport extends UnicastRemoteObject {

	private static final long serialVersionUID = 1L;

	protected ServiceSupport() throws RemoteException {
		super();
	}

	/** The processor polling portName (an SNMP IP or a Modbus port), or null. */
	protected MonitorProcesser getMoniotrProcesser(String portName) {
		return UpsScheduler.getProcesser(portName);
	}

	/** The protocol of the processor polling portName, else that of a new, unconnected processor for ptid. */
	protected IProtocol getProtocol(String portName, String ptid) {
		MonitorProcesser processer = getMoniotrProcesser(portName);
		if (processer != null && processer.getProtocol() != null) {
			return processer.getProtocol();
		}
		// Reached when no processor polls portName or it has no protocol; the new processor is
		// made for ptid with a null second argument and is not registered anywhere here, and null
		// comes back if creation fails.
		MonitorProcesser created = MonitorProcesserManager.createMonitorProcesser(ptid, null);
		return created == null ? null : created.getProtocol();
	}
}
