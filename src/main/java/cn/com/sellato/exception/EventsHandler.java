/*
 * Keeps, per device, the set of active event IDs in a static map guarded by its own lock, and
 * turns a raised event into actions. raise updates that set, finds the event's definition in the
 * XML files or the EMD messages, records, logs, notifies the tray and beeps on the calling thread.
 * It then starts a thread for mail, SMS, broadcasts, scripts, wake-on-LAN and delayed shutdown.
 * FaultHandler uses raise and removeEvent directly, and removeEvent also cancels a shutdown still
 * waiting.
 */
package cn.com.sellato.exception;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EmdManagerDao;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.modem.ModemAdapter;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.NetworkWake;
import cn.com.sellato.utilities.SSHShutdown;
import cn.com.voltronic.socket.SystemTrayUDPClient;

import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Records the events the devices raise and carries out each event's settings (EventConfigDao).
 * An event is active for its device from handleEvent or putEvent until removeEvent.
 */
public class EventsHandler {

	private static final Log logger = new Log();

	public static final String EVENT_FILE = "eletricEvents_EXT.xml";
	public static final String EMD_FILE = "emdEvents.xml";
	public static final int TRAY_PORT = 43654;
	/** Work mode events: the UPS is in one mode at a time, so each replaces the others. */
	private static final Set<String> MODE_EVENTS = new HashSet<String>(Arrays.asList("9003", "9004", "9005", "9006",
			"9007", "9008", "9009", "9010", "9011"));

	/**
	 * Maps a device number to its active event IDs. Every access, including the lazy creation in
	 * active, runs while holding this map's lock.
	 */
	private static final Map<Integer, Set<String>> activeEvents = new HashMap<Integer, Set<String>>();
	/**
	 * Built once on the first getDefinition call and read only under that method's lock.
	 */
	private static Map<String, Element> definitions;

	/**
	 * Raises the event: records it and carries out its settings. With once, an event already active
	 * for the device is not raised again; with tray, the system tray is told whatever the settings.
	 */
	public static void handleEvent(int deviceId, String eventId, boolean once, boolean tray) {
		raise(deviceId, eventId, "", once, tray);
	}

	/** Marks the event active without any action (the state found on a first poll). */
	public static void putEvent(int deviceId, String eventId) {
		synchronized (activeEvents) {
			// Unlike raise, this skips the mode-event replacement, so a mode event put here leaves
			// other mode events active.
			active(deviceId).add(eventId);
		}
	}

	public static void removeEvent(int deviceId, String eventId) {
		synchronized (activeEvents) {
			// Removing an inactive event does nothing. Removal is what lets a once-raise fire
			// again and makes a waiting shutdown in doActions give up.
			active(deviceId).remove(eventId);
		}
	}

	static boolean isActive(int deviceId, String eventId) {
		synchronized (activeEvents) {
			return active(deviceId).contains(eventId);
		}
	}

	/**
	 * Callers must hold the activeEvents lock. The set is created on first use and kept, so an
	 * unseen device reads as having no events.
	 */
	private static Set<String> active(int deviceId) {
		Set<String> set = activeEvents.get(deviceId);
		if (set == null) {
			set = new HashSet<String>();
			activeEvents.put(deviceId, set);
		}
		return set;
	}

	/** Raises the event with detail appended to its name in the message. */
	static void raise(int deviceId, String eventId, String detail, boolean once, boolean tray) {
		synchronized (activeEvents) {
			Set<String> set = active(deviceId);
			// With once, a repeat is dropped before anything runs, so no record, message or action
			// follows.
			if (once && set.contains(eventId)) {
				return;
			}
			if (MODE_EVENTS.contains(eventId)) {
				// Clearing all mode events before adding the new one means that raising 9005 while
				// 9004 is active leaves only 9005, which also cancels a shutdown still waiting on
				// 9004.
				set.removeAll(MODE_EVENTS);
			}
			set.add(eventId);
		}
		Element def = getDefinition(eventId);
		// Without a definition the event still fires, with level 0, the bare ID as its name and
		// type Event. A definition's level attribute must parse as an integer.
		int level = def == null ? 0 : Integer.parseInt(def.attributeValue("level"));
		String message = (def == null ? eventId : def.attributeValue("name"))
				+ (detail == null || detail.length() == 0 ? "" : " " + detail);
		String type = def == null ? "Event" : def.attributeValue("type");
		DeviceBean device = new DeviceDao().selectDeviceByNo(deviceId);
		String deviceName = device == null ? "UPS " + deviceId : device.getName();
		EletricEvent config = new EventConfigDao().getEventConfigById(eventId, deviceId);
		logger.info("event " + eventId + " of " + deviceName + ": " + message);

		// The event is recorded when its config asks for that, or when the device has no stored
		// config for it at all.
		if (config.isRecordMethod() || !new EventConfigDao().isExistConfig(eventId, deviceId)) {
			EventInfo info = new EventInfo();
			info.setDeviceId(deviceId);
			info.setSn(getSn(deviceId));
			info.setEventId(eventId);
			info.setLevel(level);
			info.setMessage(message);
			info.setEventTime(new Date());
			new EventDao().addEventRecord(info);
		}
		if (config.isWarningMethod()) {
			logger.error("warning: " + deviceName + ": " + message);
		}
		if (tray || config.isDialogMethod()) {
			trayClient(type, deviceName, message);
		}
		if (config.isBuzzerMethod()) {
			// beep can throw where no display toolkit is available, so a failure is only logged.
			try {
				Toolkit.getDefaultToolkit().beep();
			} catch (Throwable t) {
				logger.error("beep: " + t);
			}
		}
		// raise returns without waiting for mail, SMS, SSH or the shutdown delay, and each raise
		// that once does not suppress starts a new thread.
		new Thread(() -> doActions(deviceId, eventId, deviceName, message, config), "event-" + eventId).start();
	}

	/** The notifications and computer actions, which may take a while. */
	private static void doActions(int deviceId, String eventId, String deviceName, String message, EletricEvent config) {
		String text = deviceName + ": " + message + " (" + new Date() + ")";
		String emails = config.getEmailStr();
		// Each comma-separated address gets its own mail, and sendMail only logs a failure, so the
		// remaining addresses still go out.
		if (emails.length() > 0) {
			EmailSendUtil mail = new EmailSendUtil(getEmailInfo());
			for (String to : emails.split(",")) {
				mail.sendMail(to, deviceName + " event: " + message, text);
			}
		}
		String mobiles = config.getMobileStr();
		// All numbers go to one ModemAdapter built from the SmsInfo_comPort and SmsInfo_bit
		// settings, and SmsInfo_PDU picks PDU or AT sending. Any failure, including a non-numeric
		// SmsInfo_bit, is logged and skipped.
		if (mobiles.length() > 0) {
			try {
				ModemAdapter modem = new ModemAdapter(Config.getString("SmsInfo_comPort"),
						Integer.parseInt(Config.getString("SmsInfo_bit")), mobiles.split(","), text);
				if (Config.getBoolean("SmsInfo_PDU")) {
					modem.startSendForPDU();
				} else {
					modem.startSendForAT();
				}
			} catch (Exception e) {
				logger.error("event sms: " + e.getMessage());
			}
		}
		// With no computer action selected, the device's computers are never loaded.
		if (!config.isBroadcastMethod() && !config.isScriptMethod() && !config.isShutdownMethod()
				&& !config.isWakeupMethod()) {
			return;
		}
		List<ComputerConfig> computers = new ComputerDao().selectComputer(String.valueOf(deviceId));
		if (config.isWakeupMethod()) {
			try {
				// wakeLanPC skips the computers without a MAC address.
				new NetworkWake().wakeLanPC(computers.stream().map(ComputerConfig::getMacAddress).toArray(String[]::new));
			} catch (Exception e) {
				logger.error("event wake-up: " + e.getMessage());
			}
		}
		for (ComputerConfig c : computers) {
			SSHShutdown ssh = new SSHShutdown(c.getIpAddress(), c.getUserName(), c.getPassword(), c.getScript());
			if (config.isBroadcastMethod()) {
				// The text is single-quoted for the shell, with each inner quote written as '\'' ,
				// so UPS's becomes 'UPS'\''s'.
				ssh.sendShutdownCommand("wall '" + text.replace("'", "'\\''") + "'");
			}
			// The script is sent here only when the computer has a non-blank script and shutdown
			// is not also selected.
			if (config.isScriptMethod() && !config.isShutdownMethod() && c.getScript() != null
					&& c.getScript().trim().length() > 0) {
				ssh.sendShutdownCommand(c.getScript());
			}
		}
		if (config.isShutdownMethod()) {
			// The shutdown waits delayTime seconds and is dropped when the event is removed meanwhile.
			if (config.getDelayTime() > 0) {
				try {
					// delayTime is in seconds, so 30 gives a 30000 ms wait. An interrupt ends the
					// thread without shutting anything down.
					Thread.sleep(config.getDelayTime() * 1000L);
				} catch (InterruptedException e) {
					return;
				}
				// A replacing mode event also clears the event during the wait, so it cancels the
				// shutdown as well.
				if (!isActive(deviceId, eventId)) {
					logger.info("event " + eventId + " removed, shutdown cancelled");
					return;
				}
			}
			for (ComputerConfig c : computers) {
				logger.info("shutdown " + c.getIpAddress() + " for event " + eventId);
				new SSHShutdown(c.getIpAddress(), c.getUserName(), c.getPassword(), c.getScript()).sendShutdownCommand();
			}
		}
	}

	/**
	 * Copies the EmailInfo_* settings from Config into a new EmailInfo on each call, the form
	 * EmailSendUtil takes.
	 */
	private static EmailInfo getEmailInfo() {
		EmailInfo info = new EmailInfo();
		info.setAccount(Config.getString("EmailInfo_account"));
		info.setNeedAuth(Config.getBoolean("EmailInfo_needAuth"));
		info.setPassword(Config.getString("EmailInfo_password"));
		info.setPort(Config.getInt("EmailInfo_port"));
		info.setRecievers(Config.getString("EmailInfo_recievers"));
		info.setSender(Config.getString("EmailInfo_sender"));
		info.setSmtp(Config.getString("EmailInfo_smtp"));
		info.setSslPort(Config.getString("EmailInfo_sslPort"));
		info.setEnableNone(Config.getBoolean("EmailInfo_enableNone"));
		info.setEnableSSL(Config.getBoolean("EmailInfo_enableSSL"));
		info.setEnableTLS(Config.getBoolean("EmailInfo_enableTLS"));
		return info;
	}

	/** Serial number the device's processor reports, or "". */
	private static String getSn(int deviceId) {
		// The serial processors are searched first, then the SNMP ones. The first whose device
		// number matches and whose work info has a serial number wins.
		List<MonitorProcesser> processers = new ArrayList<MonitorProcesser>(
				CommConnector.getInstance().getProcesserMap().values());
		processers.addAll(CommConnector.getInstance().getSnmpProcesserMap().values());
		for (MonitorProcesser p : processers) {
			if (p.getDeviceF_recno() == deviceId && p.getWorkInfo().getSn() != null) {
				return p.getWorkInfo().getSn();
			}
		}
		return "";
	}

	/** Sends "(event:title,monitor,message" to the system tray program. */
	public static void trayClient(String title, String monitor, String message) {
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost", TRAY_PORT);
			// The text is sent as UTF-8 to the local tray program. Each call opens and closes its
			// own client, and a failure is only logged.
			client.send(("(event:" + title + "," + monitor + "," + message).getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error("tray: " + e.getMessage());
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}

	/** The event's definition from the event files, else from the user's EMD messages (EMDINFO); or null. */
	private static synchronized Element getDefinition(String eventId) {
		// The EMD file's events are added after the event file's, so an ID found in both takes the
		// EMD definition.
		if (definitions == null) {
			definitions = new HashMap<String, Element>();
			List<Element> events = new ArrayList<Element>(doDocument(EVENT_FILE).getRootElement().elements("event"));
			events.addAll(getEmdDocument());
			for (Element e : events) {
				definitions.put(e.attributeValue("id"), e);
			}
		}
		Element def = definitions.get(eventId);
		if (def == null) {
			// IDs found in neither file are looked up in the EMD messages on every call, without
			// caching, and the last matching message wins. The element built from it carries that
			// message's level, its text as the name, and the type EMD event.
			for (EmdInfo info : new EmdManagerDao().selectEmdInfo()) {
				if (info.getMessageId().equals(eventId)) {
					def = DocumentHelper.createElement("event").addAttribute("level", String.valueOf(info.getLevel()))
							.addAttribute("type", "EMD event").addAttribute("name", info.getMessage());
				}
			}
		}
		return def;
	}

	/** A new document of the definitions file of the classpath, or null when it cannot be read. */
	public static Document doDocument(String fileName) {
		// The leading slash makes the name relative to the classpath root, and try-with-resources
		// closes the stream after parsing.
		try (InputStream in = EventsHandler.class.getResourceAsStream("/" + fileName)) {
			return new SAXReader().read(in);
		} catch (Exception e) {
			logger.error("read " + fileName + ": " + e.getMessage());
			return null;
		}
	}

	/** The event elements of the built-in EMD events. */
	public static List<Element> getEmdDocument() {
		return doDocument(EMD_FILE).getRootElement().elements("event");
	}

	public static ArrayList<EventInfo> queryDeviceEvents(Date start, Date end, int deviceId, String sn) {
		return new EventDao().selectEventRecord(start, end, deviceId, sn);
	}

	public static ArrayList<EventStatis> getEventPeriodStatis(Date startA, Date endA, Date startB, Date endB,
			int deviceId) {
		return getEventPeriodStatis(startA, endA, startB, endB, deviceId, null);
	}

	/** Per event ID, the device's events counted in period A and in period B. */
	public static ArrayList<EventStatis> getEventPeriodStatis(Date startA, Date endA, Date startB, Date endB,
			int deviceId, String sn) {
		EventDao dao = new EventDao();
		// The TreeMap orders the result by event ID string. An ID seen in only one period leaves
		// the other count unset.
		Map<String, EventStatis> statis = new TreeMap<String, EventStatis>();
		for (Map.Entry<String, Integer> e : dao.countEventRecord(startA, endA, deviceId, sn).entrySet()) {
			// statis creates the entry the first time an ID appears, so both loops fill one
			// EventStatis per event ID.
			statis(statis, e.getKey()).setCountA(e.getValue());
		}
		for (Map.Entry<String, Integer> e : dao.countEventRecord(startB, endB, deviceId, sn).entrySet()) {
			statis(statis, e.getKey()).setCountB(e.getValue());
		}
		return new ArrayList<EventStatis>(statis.values());
	}

	private static EventStatis statis(Map<String, EventStatis> statis, String eventId) {
		EventStatis s = statis.get(eventId);
		if (s == null) {
			s = new EventStatis();
			s.setEventId(eventId);
			statis.put(eventId, s);
		}
		return s;
	}
}
