/*
 * Exercises event detection end to end. Setup starts child processes named standin.GsmModem,
 * standin.MailServer and standin.SshHost, and two SNMP agents, the second answering with a Taurus
 * model string. It then cuts the poll intervals to 1 and starts CommConnector, waiting until both
 * agents have raised 9006. batteryModeEventActions changes agent values over SNMP and waits for
 * event records, mail, SMS and SSH commands, visible in out or in the record file. Other tests
 * call EventsHandler and a processor directly under made-up device numbers; all share one
 * database.
 */
package cn.com.sellato.exception;

import static cn.com.sellato.ServiceFixture.*;
import static org.junit.Assert.*;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.snmp4j.SnmpUtilV2;
import cn.com.sellato.utilities.Checksum;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventsTest {

	static SystemServiceInterface sys;
	/**
	 * Output that the child processes capture, polled by waitFor for mail and SMS lines.
	 */
	static StringBuffer out;
	/**
	 * File in which the SSH child writes the commands it receives, one per line.
	 */
	static File record;

	@BeforeClass
	public static void up() throws Exception {
		out = out();
		record = File.createTempFile("ssh", ".txt");
		// The pseudo-terminal pair joins the port the service opens for SMS to the one the modem
		// child reads.
		assertTrue(ptyPair("/tmp/ttyS-sellato", "/tmp/ttyS-modem"));
		standInMain("standin.GsmModem", "/tmp/ttyS-modem");
		standInMain("standin.MailServer", "12525");
		standInMain("standin.SshHost", "127.0.0.2", "22", "root", "secret", record.getPath());
		File taurus = File.createTempFile("taurus", ".txt");
		// The second agent's data is ups-p02.txt with its model string replaced, so that device is
		// detected as a Taurus card.
		Files.writeString(taurus.toPath(), Files.readString(new File(EventsTest.class.getResource("/standin/ups-p02.txt").getPath()).toPath()).replace("STRING P02", "STRING Taurus"));
		child("standin.SnmpUpsAgent", "127.0.0.21", "161", "standin/ups-p02.txt");
		child("standin.SnmpUpsAgent", "127.0.0.22", "161", taurus.getPath());
		start();
		sys = lookup("system");
		// One-second intervals keep polling inside the waitFor timeouts.
		for (String k : new String[] { "PollintervaltimeofUPS", "SNMPscanintervaltime" })
			exec("UPDATE CONFIG SET value='1' WHERE configKey='" + k + "'");
		exec("UPDATE CONFIG SET value='16201' WHERE configKey='trapport'");
		exec("UPDATE CONFIG SET value='127.0.0.21;127.0.0.22' WHERE configKey='SnmpIps'");
		Thread.sleep(1500);
		udp("closeAllSNMP", 500);
		CommConnector.getInstance().start();
		// Waits up to 30 for both agents to register and record 9006 before any test runs.
		assertTrue(waitFor(() -> sql("SELECT COUNT(*) FROM EVENTSRECORD WHERE EVENTID='9006'").equals("2"), 30));
	}

	// Battery mode makes 9007 and 1001 (4001 once the capacity is down to the card's battery-low capacity), listed
	// and counted by HistoryService, mailed, texted and shutting down the computer
	@Test
	public void batteryModeEventActions() throws Exception {
		int dev = deviceId("127.0.0.21");
		EmailInfo mail = sys.getEmailInfo();
		mail.setSmtp("127.0.0.1");
		mail.setPort(12525);
		mail.setSender("ups@test.local");
		mail.setEnableNone(true);
		mail.setRecievers("ops@test.local,boss@test.local");
		sys.updateEmailInfo(mail, "");
		SmsInfo sms = sys.getSmsInfo();
		sms.setComPort("/tmp/ttyS-sellato");
		sms.setBit("9600");
		sms.setMobileNums("5550101");
		sys.updateSmsInfo(sms, "");
		ComputerConfig pc = new ComputerConfig();
		pc.setIpAddress("127.0.0.2");
		pc.setUserName("root");
		pc.setPassword("secret");
		pc.setScript("sync");
		pc.setDeviceIds(String.valueOf(dev));
		assertTrue(sys.insertComputer(pc, ""));
		// Turns on recording, shutdown, mail and SMS for 9007 on this device only.
		EletricEvent ev = sys.getEventConfigById("9007", dev, "");
		ev.setEventId("9007");
		ev.setDeviceId(dev);
		ev.setRecordMethod(true);
		ev.setShutdownMethod(true);
		ev.setEmailStr("ops@test.local,boss@test.local");
		ev.setMobileStr("5550101");
		sys.setEventConfig(ev, "");

		SnmpUtilV2 snmp = new SnmpUtilV2();
		snmp.initComm("127.0.0.21", 161, "");
		snmp.set(".1.3.6.1.4.1.43943.1.1.5.1", "5", SnmpUtil.TYPE_INTEGER);
		// After this change the poller must record 9007 and 1001 once each, and not yet 4001.
		assertTrue(waitFor(() -> events(dev, "9007") == 1 && events(dev, "1001") == 1, 15));
		assertEquals(0, events(dev, "4001"));
		snmp.set(".1.3.6.1.4.1.43943.1.1.3.4", "20", SnmpUtil.TYPE_INTEGER);
		assertTrue(waitFor(() -> events(dev, "4001") == 1, 10));
		SnmpUtilV2 taurus = new SnmpUtilV2();
		taurus.initComm("127.0.0.22", 161, "");
		// The same change on the Taurus agent must raise 1001 for that device as well.
		taurus.set(".1.3.6.1.4.1.43943.1.1.5.1", "5", SnmpUtil.TYPE_INTEGER);
		assertTrue(waitFor(() -> events(deviceId("127.0.0.22"), "1001") == 1, 10));
		assertTrue(waitFor(() -> out.toString().contains("to=boss@test.local") && out.toString().contains("to=ops@test.local"), 20));
		// The SSH host must receive the configured script and then halt, in that order.
		assertTrue(out.toString(), waitFor(() -> Files.readString(record.toPath()).equals("sync\nhalt\n"), 20));
		assertTrue("SMS", waitFor(() -> out.toString().contains("SMS (text) to 5550101: 127.0.0.21: Battery mode"), 30));

		HistoryServiceInterface h = lookup("history");
		// Formatting and parsing again trims the current time to midnight today.
		Date d = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		List<String> ids = new ArrayList<String>();
		for (EventInfo e : h.queryPortEvents(d, d, dev, Checksum.getCheck("startDate", d, "endDate", d, "deviceId", dev)))
			ids.add(e.getEventId());
		assertTrue(ids.toString(), ids.contains("9007") && ids.contains("9006"));
		int n = 0;
		for (EventStatis s : h.queryPortEventStatis(d, d, d, d, dev, Checksum.getCheck("startADate", d, "endADate", d, "startBDate", d, "endBDate", d, "deviceId", dev)))
			n += s.getEventId().equals("9007") ? s.getCountA() + s.getCountB() : 0;
		// Both periods are today, so one 9007 record counts once in A and once in B, giving 2.
		assertEquals(2, n);
	}

	// putEvent marks active without a record; once skips an active event; removeEvent lets it fire again
	@Test
	public void putOnceRemove() throws Exception {
		// After putEvent the event is active, so this first handleEvent records nothing; after
		// removeEvent, two identical calls record once, and a call with false records a second
		// row.
		EventsHandler.putEvent(901, "3001");
		EventsHandler.handleEvent(901, "3001", true, false);
		assertEquals(0, events(901, "3001"));
		EventsHandler.removeEvent(901, "3001");
		EventsHandler.handleEvent(901, "3001", true, false);
		EventsHandler.handleEvent(901, "3001", true, false);
		assertEquals(1, events(901, "3001"));
		EventsHandler.handleEvent(901, "3001", false, false);
		assertEquals(2, events(901, "3001"));
	}

	// a device lost again after coming back raises 9001 again; the first complete poll after a loss removes 9001 and
	// raises 9002, once
	@Test
	public void lostTwice() throws Exception {
		// An anonymous subclass with an instance initializer reaches the processor's protected
		// members without a live agent at 127.0.0.99.
		new cn.com.sellato.monitor.snmp.SNMPProcesserPTaurus(new cn.com.sellato.communicate.snmp.SNMPHandler("127.0.0.99")) {
			{
				setDeviceF_recno(902);
				// Wrapping reconnectTimes after every call lets the counter reach MAX_RECONNECT
				// twice in 2*MAX_RECONNECT calls, so 9001 is expected twice.
				for (int i = 0; i < 2 * MAX_RECONNECT; i++, reconnectTimes %= MAX_RECONNECT)
					logingCommunicateException();
				// Two restore checks must give a single 9002 and leave 9001 inactive.
				checkCommunicationRestored();
				checkCommunicationRestored();
			}
		};
		assertEquals(2, events(902, "9001"));
		assertEquals(1, events(902, "9002"));
		assertFalse(EventsHandler.isActive(902, "9001"));
	}

	// checkBatteryTestResult tells the tray Success for the Taurus card, Failure for an unknown port
	@Test
	public void batteryTestResultTray() throws Exception {
		ControlServiceInterface control = lookup("control");
		// Waits until the Taurus device row has a PTID, so the battery test result can be judged
		// from its card.
		assertTrue(waitFor(() -> sql("SELECT PTID FROM DEVICE WHERE PORTNAME='127.0.0.22'") != null, 15));
		try (DatagramSocket tray = tray(10000)) {
			control.checkBatteryTestResult("127.0.0.22", "");
			assertEquals("(event:Battery test,127.0.0.22,Success", batteryTestMessage(tray));
			control.checkBatteryTestResult("127.0.0.99", "");
			assertEquals("(event:Battery test,127.0.0.99,Failure", batteryTestMessage(tray));
		}
	}

	static String batteryTestMessage(DatagramSocket tray) throws Exception {
		String s;
		// Skips other tray messages until a battery test message arrives.
		while (!(s = trayMessage(tray)).startsWith("(event:Battery test"))
			;
		return s;
	}
}
