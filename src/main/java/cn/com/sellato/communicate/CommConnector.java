/*
 * Keeps one shared connector that finds the configured devices, wraps each in a MonitorProcesser
 * and polls it. start launches the ScanThread, which calls scan every SNMPscanintervaltime
 * seconds. scan reads SNMP card IPs, Modbus TCP rows and Modbus serial rows, and connect asks each
 * new handler for its protocol ID before building a processor for it. addProcesser records the
 * DEVICE row, stores the processor in one of two maps keyed by address, and places it on a
 * PollThread that has room. A PollThread that finds a closed processor drops it from its map, so a
 * later scan can reconnect that address.
 */
package cn.com.sellato.communicate;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.sellato.communicate.modbus.ModbusSerialHandler;
import cn.com.sellato.communicate.modbus.ModbusTCPHandler;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.ModbusTCPDao;
import cn.com.sellato.data.dao.SNMPMrgDao;
import cn.com.sellato.data.dao.SystemDao;
import cn.com.sellato.data.dao.bean.ModbusTCPSet;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.snmp4j.SnmpTrap;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.StrConvert;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import gnu.io.CommPortIdentifier;

/**
 * Finds the SNMP and Modbus TCP devices, creates their processors and polls them.
 */
public class CommConnector {

	private static final Log logger = new Log();

	/**
	 * Created lazily by getInstance under the class lock, so all callers share the same maps and
	 * poll threads.
	 */
	private static CommConnector instance;

	public static SnmpTrap trap;
	/**
	 * Static and checked for null by start, so repeated start calls never launch a second
	 * ScanThread.
	 */
	public static ScanThread snmpinternal;

	/** Modbus processors by device address. */
	private final Map<String, MonitorProcesser> processerMap = new ConcurrentHashMap<String, MonitorProcesser>();
	/** SNMP processors by card IP. */
	private final Map<String, MonitorProcesser> snmpProcesserMap = new ConcurrentHashMap<String, MonitorProcesser>();
	/**
	 * Guarded by synchronizing on the list itself; each thread in it holds at most
	 * NumberofUPSineachthread processors.
	 */
	private final List<PollThread> pollThreads = new ArrayList<PollThread>();
	/** Addresses already logged as lost, so the loss is logged once. */
	private final Map<String, Boolean> lostDevices = new ConcurrentHashMap<String, Boolean>();

	private CommConnector() {
	}

	public static synchronized CommConnector getInstance() {
		if (instance == null)
			instance = new CommConnector();
		return instance;
	}

	/**
	 * Returns the live map, not a copy, so the caller sees processors as they are added or
	 * dropped.
	 */
	public Map<String, MonitorProcesser> getProcesserMap() {
		return processerMap;
	}

	public Map<String, MonitorProcesser> getSnmpProcesserMap() {
		return snmpProcesserMap;
	}

	public void start() {
		if (snmpinternal == null) {
			snmpinternal = new ScanThread();
			snmpinternal.start();
		}
		if (trap == null) {
			trap = new SnmpTrap();
			trap.run();
		}
		// The count sent here may still be 0, because scanning runs on the ScanThread.
		sendUPSNumber();
	}

	/** Connects every configured device that has no running processor. */
	public synchronized void scan() {
		List<String> ips = new SNMPMrgDao().getIPList();
		if (ips != null) {
			for (String ip : ips) {
				if (ip != null && ip.trim().length() > 0 && !snmpProcesserMap.containsKey(ip.trim()))
					connect(ip.trim(), new SNMPHandler(ip.trim()), snmpProcesserMap);
			}
		}
		List<ModbusTCPSet> sets = new ModbusTCPDao().queryModbusTCPSet();
		if (sets != null) {
			for (ModbusTCPSet set : sets) {
				// Modbus TCP devices are keyed by IP alone, so rows with the same IP but different
				// ports or unit IDs get one processor.
				if (!processerMap.containsKey(set.getIpAddress()))
					connect(set.getIpAddress(), new ModbusTCPHandler(set.getIpAddress(), set.getPort(), unitId(set.getDeviceIds())),
							processerMap);
			}
		}
		for (ModbusSet set : new SystemDao().selectModbusSet()) {
			// Serial devices share processerMap with the TCP ones and are keyed by their port
			// name.
			if (!processerMap.containsKey(set.getPortName()))
				connect(set.getPortName(), new ModbusSerialHandler(set, unitId(set.getDeviceIds())), processerMap);
		}
	}

	/** The device at address (IP or serial port) is monitored when it reports a protocol. */
	private void connect(String address, CommunicateHandlerInterface handler, Map<String, MonitorProcesser> map) {
		// Asking for the protocol ID is the probe itself: a device that gives none has its handler
		// closed and is marked lost.
		String pid = handler.getProtocolID();
		if (pid == null || pid.length() == 0) {
			handler.close();
			lost(address);
			return;
		}
		MonitorProcesser processer = MonitorProcesserManager.createMonitorProcesser(pid, handler);
		// An unknown protocol closes the handler but does not mark the device lost, so this error
		// is logged again on every scan.
		if (processer == null) {
			logger.error("no processor for protocol " + pid + " of " + address);
			handler.close();
			return;
		}
		addProcesser(address, pid, processer, map);
	}

	/** The first of the row's comma-separated unit IDs; 1 when none is given. */
	private static int unitId(String deviceIds) {
		// For "3,5" the first part gives 3; null, or a first part that converts to 0 or less,
		// gives unit ID 1.
		int id = deviceIds == null ? 0 : StrConvert.toInteger(deviceIds.split(",")[0]);
		return id > 0 ? id : 1;
	}

	private void addProcesser(String address, String pid, MonitorProcesser processer,
			Map<String, MonitorProcesser> map) {
		// remove returns non-null only when the address was marked lost, so a recovery is logged
		// once.
		if (lostDevices.remove(address) != null)
			logger.info("device " + address + " is back");
		// The DEVICE row is kept first because the buy info is looked up by its f_recno, which is
		// 0 when the row could not be kept.
		processer.setDeviceF_recno(keepDevice(address, pid));
		processer.setBuyInfo(new BatteryWarnDao().getBuyInfo(processer.getDeviceF_recno()));
		// The processor goes into the map before polling starts, so later scans skip this address.
		map.put(address, processer);
		logger.info("monitoring " + address + " (" + pid + ")");
		// The limit is read on every add, and a missing or non-numeric setting gives 0, which
		// becomes 1. With 4, the fifth processor starts a second PollThread.
		int perThread = Math.max(1, Config.getInt("NumberofUPSineachthread"));
		// This lock stops two adds from both starting a thread, and PollThread.add locks the
		// thread itself, so no thread goes over its limit.
		synchronized (pollThreads) {
			for (PollThread t : pollThreads) {
				if (t.add(processer, perThread))
					return;
			}
			PollThread t = new PollThread();
			t.add(processer, perThread);
			pollThreads.add(t);
			t.start();
		}
		// Sent again here so that the tray count rises as each device joins.
		sendUPSNumber();
	}

	/** The DEVICE row of the address, added or brought up to date; returns its f_recno. */
	private int keepDevice(String address, String pid) {
		// Returns 0 on any exception or when the inserted row cannot be read back, and the
		// processor then runs with f_recno 0.
		try {
			DeviceDao dao = new DeviceDao();
			DeviceBean bean = dao.selectDeviceByPortName(address);
			if (bean == null) {
				bean = new DeviceBean();
				bean.setPortName(address);
				bean.setName(address);
				bean.setPtid(pid);
				dao.insertDevice(bean);
				// The bean built here has no f_recno set, so the row is read back to get one.
				bean = dao.selectDeviceByPortName(address);
			} else if (!pid.equals(bean.getPtid())) {
				bean.setPtid(pid);
				dao.updateDevice(bean);
			}
			return bean == null ? 0 : bean.getF_recno();
		} catch (Exception e) {
			logger.error("DEVICE row of " + address + ": " + e.getMessage());
			return 0;
		}
	}

	private void lost(String address) {
		// put returns null only the first time, so repeated failures log one error until
		// addProcesser clears the mark.
		if (lostDevices.put(address, Boolean.TRUE) == null)
			logger.error("lost device " + address);
	}

	/** Called by a poll thread when a processor closed itself. */
	private void dropProcesser(MonitorProcesser processer) {
		// The handler's getIP is the map key: the IP for SNMP and TCP, and the port name for
		// ModbusSerialHandler, which passes it as ip.
		String address = processer.getHandler() == null ? null : processer.getHandler().getIP();
		if (address != null) {
			// The two-argument remove drops the entry only while it still maps to this processor,
			// so a newer processor at the same address is kept.
			snmpProcesserMap.remove(address, processer);
			processerMap.remove(address, processer);
			lost(address);
		}
		sendUPSNumber();
	}

	/** Tells the system tray how many UPS are monitored. */
	public void sendUPSNumber() {
		// A new UDP client is made on every call and closed in finally even when send fails;
		// errors are only logged.
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost", EventsHandler.TRAY_PORT);
			// With two SNMP cards and one Modbus device the message is "(upsnumber:3".
			client.send(("(upsnumber:" + (snmpProcesserMap.size() + processerMap.size())).getBytes());
		} catch (Exception e) {
			logger.error("sendUPSNumber: " + e.getMessage());
		} finally {
			if (client != null)
				client.close();
		}
	}

	/** The ports (Modbus addresses and SNMP card IPs) of the monitored devices. */
	public ArrayList<String> getPorts() {
		// A new list on every call, with the Modbus addresses first and then the SNMP IPs.
		ArrayList<String> ports = new ArrayList<String>(processerMap.keySet());
		ports.addAll(snmpProcesserMap.keySet());
		return ports;
	}

	/** The serial ports of this machine, each marked used when a Modbus device on it is monitored. */
	public ArrayList<LocalComs> getLocalComs() {
		ArrayList<String> ports = new ArrayList<String>();
		try {
			// Throwable is caught so that even an Error from the port enumeration still leaves the
			// monitored ports below to be listed.
			Enumeration<?> e = CommPortIdentifier.getPortIdentifiers();
			while (e.hasMoreElements()) {
				CommPortIdentifier id = (CommPortIdentifier) e.nextElement();
				if (id.getPortType() == CommPortIdentifier.PORT_SERIAL)
					ports.add(id.getName());
			}
		} catch (Throwable t) {
			logger.error("serial ports: " + t);
		}
		// the library leaves out the ports this service holds open
		for (Map.Entry<String, MonitorProcesser> e : processerMap.entrySet()) {
			if (e.getValue().getHandler() instanceof ModbusSerialHandler && !ports.contains(e.getKey()))
				ports.add(e.getKey());
		}
		ArrayList<LocalComs> list = new ArrayList<LocalComs>();
		for (String port : ports) {
			LocalComs com = new LocalComs();
			com.setPortName(port);
			// Every entry comes from a serial port name, so a TCP address in processerMap is never
			// listed here.
			com.setUsed(processerMap.containsKey(port));
			list.add(com);
		}
		return list;
	}

	/** Polls a few processors in turn, every PollintervaltimeofUPS seconds. */
	private class PollThread extends Thread {
		private final List<MonitorProcesser> processers = new ArrayList<MonitorProcesser>();

		PollThread() {
			// Daemon, so the JVM can exit while this thread is still polling.
			setDaemon(true);
		}

		/**
		 * Returns false when the thread is full, so addProcesser moves on to the next thread; it
		 * shares the thread's lock with snapshot and with the removal in run.
		 */
		synchronized boolean add(MonitorProcesser processer, int max) {
			if (processers.size() >= max)
				return false;
			processers.add(processer);
			return true;
		}

		/**
		 * run goes over a copy so add can append during a round; a new processor is first polled
		 * in the next round.
		 */
		private synchronized List<MonitorProcesser> snapshot() {
			return new ArrayList<MonitorProcesser>(processers);
		}

		public void run() {
			while (!SystemEnv.stopping) {
				for (MonitorProcesser processer : snapshot()) {
					// Closed processors are skipped, and an exception from one processor is logged
					// without ending the thread or the rest of the round.
					if (!processer.closed()) {
						try {
							processer.queryWorkInfo();
							processer.checkCommunicationRestored();
						} catch (Exception e) {
							logger.error("poll " + processer.getDeviceF_recno() + ": " + e.getMessage());
						}
					}
					// Checked again after polling, so a processor that closed during this round is
					// dropped now rather than in the next round.
					if (processer.closed()) {
						synchronized (this) {
							processers.remove(processer);
						}
						dropProcesser(processer);
					}
				}
				try {
					// The interval is read again every round, and 0 or a missing setting becomes 1
					// second; an interrupt ends the thread.
					Thread.sleep(Math.max(1, Config.getPollintervaltimeofUPS()) * 1000L);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Connects new and returning devices every SNMPscanintervaltime seconds. */
	public class ScanThread extends Thread {
		/**
		 * Volatile because close sets it from another thread.
		 */
		private volatile boolean running = true;
		private volatile boolean stopped = false;

		ScanThread() {
			setDaemon(true);
		}

		/**
		 * Ends the loop and interrupts the sleep; isstop turns true once run has exited.
		 */
		public void close() {
			running = false;
			interrupt();
		}

		public boolean isstop() {
			return stopped;
		}

		public void run() {
			try {
				// A failing scan is logged and retried after the interval; the loop also ends when
				// SystemEnv.stopping is set.
				while (running && !SystemEnv.stopping) {
					try {
						scan();
					} catch (Exception e) {
						logger.error("scan: " + e.getMessage());
					}
					try {
						Thread.sleep(Math.max(1, Config.getSNMPscanintervaltime()) * 1000L);
					} catch (InterruptedException e) {
						break;
					}
				}
			} finally {
				// Set in finally, so isstop turns true however run exits.
				stopped = true;
			}
		}
	}
}
