package cn.com.sellato.communicate;

import static cn.com.sellato.ServiceFixture.*;
import static org.junit.Assert.*;

import cn.com.sellato.communicate.snmp.SNMPScan;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.snmp4j.SnmpUtilV2;
import cn.com.sellato.utilities.Checksum;
import com.alibaba.fastjson.JSON;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Name order runs emdAndModules, historyColumns, polling, scanAndTraps, then udpCommands.
 * udpCommands closes every SNMP processor, so the tests that need them run before it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PollingTest {

	static Process modbus;

	@BeforeClass
	public static void up() throws Exception {
		child("standin.SnmpUpsAgent", "127.0.0.2", "161", "standin/ups-p02.txt");
		child("standin.SnmpUpsAgent", "127.0.0.3", "161", "standin/ups-p33.txt");
		modbus = child("standin.ModbusTcpUps", "127.0.0.4", "5020", "standin/modbus-p02.txt");
		// The trap port 16200 is the one trap() and trapV3() send to. The 1-second intervals are
		// what the short waits in the tests rely on.
		start("PollintervaltimeofUPS", "1", "SNMPscanintervaltime", "1", "dataRecordInterval", "1", "trapport", "16200",
				"SnmpIps", "127.0.0.2;127.0.0.3");
		// The row is added after start, so setup waits below until polling has found all three
		// devices.
		exec("INSERT INTO MODBUSSET(PORTNAME, TCPPORT, DEVICEIDS) VALUES('127.0.0.4', 5020, '1')");
		SystemServiceInterface sys = lookup("system");
		assertTrue(waitFor(() -> sys.selectDeviceList().size() == 3, 20));
	}

	static List<WorkInfo> logs(String ip) throws Exception {
		HistoryServiceInterface h = lookup("history");
		int id = deviceId(ip);
		// The query window is the last hour up to now.
		Date s = new Date(System.currentTimeMillis() - 3600000), d = new Date();
		return h.queryCommLogs(s, d, id, Checksum.getCheck("startDate", s, "endDate", d, "deviceId", id));
	}

	static boolean logged(String ip, String values) throws Exception {
		for (WorkInfo w : logs(ip))
			if ((w.getInputVoltage() + " " + w.getBatteryCapacity() + " " + w.getBatteryRemainTime() + " " + w.getTemperature()).equals(values))
				return true;
		return false;
	}

	// All three found and recorded, their work data carries the stand-ins' values, changes show, a lost device comes back
	@Test
	public void polling() throws Exception {
		List<String> ptids = new ArrayList<String>();
		for (DeviceBean b : ((SystemServiceInterface) lookup("system")).selectDeviceList())
			ptids.add(b.getPortName() + " " + b.getPtid());
		// The list of "port ptid" strings is the failure message, so a failed run shows what was
		// found.
		assertTrue(ptids.toString(), ptids.containsAll(List.of("127.0.0.2 SNMPP02", "127.0.0.3 SNMPP33", "127.0.0.4 MODBUSP02")));
		// Comparing as sets ignores the order in which getPorts returns the addresses.
		assertEquals(new java.util.HashSet<String>(List.of("127.0.0.2", "127.0.0.3", "127.0.0.4")), new java.util.HashSet<String>(((SystemServiceInterface) lookup("system")).getPorts()));
		assertTrue(waitFor(() -> logged("127.0.0.2", "230.0 100 58 28.5"), 10));
		assertTrue(waitFor(() -> logged("127.0.0.3", "230.0 100 42 31.0"), 10));
		assertTrue(waitFor(() -> logged("127.0.0.4", "230.0 100 58 28.5"), 10));
		SnmpUtilV2 snmp = new SnmpUtilV2();
		snmp.initComm("127.0.0.2", 161, "");
		// Setting this OID on the .2 agent changes what the next poll reads; the following check
		// expects battery capacity 77 in a new log row.
		assertTrue(snmp.set(".1.3.6.1.4.1.43943.1.1.3.4", "77", SnmpUtil.TYPE_INTEGER));
		assertTrue(waitFor(() -> logged("127.0.0.2", "230.0 77 58 28.5"), 10));
		modbus.destroy();
		int id = deviceId("127.0.0.4");
		assertTrue(waitFor(() -> sql("SELECT EVENTID FROM EVENTSRECORD WHERE EVENTID='9001' AND DEVICEID=" + id) != null, 15));
		int before = logs("127.0.0.4").size();
		modbus = child("standin.ModbusTcpUps", "127.0.0.4", "5020", "standin/modbus-p02.txt");
		assertTrue(waitFor(() -> logs("127.0.0.4").size() > before + 1, 15));
		assertTrue(waitFor(() -> events(id, "9002") == 1, 5));
	}

	// The P33 card's EMD readings recorded; a limit passed gives 5101 once per passing; a node's alarm bit gives its
	// EMD message as an event; each module's work data recorded under its serial, events under the UPS's serial
	@Test
	public void emdAndModules() throws Exception {
		SystemServiceInterface sys = lookup("system");
		HistoryServiceInterface h = lookup("history");
		int id = deviceId("127.0.0.3");
		Date s = new Date(System.currentTimeMillis() - 3600000);
		assertTrue(waitFor(() -> {
			Date e = new Date();
			List<EmdData> d = h.selectEmdData(s, e, "127.0.0.3", Checksum.getCheck("start", s, "end", e, "emdId", "127.0.0.3"));
			return d.size() > 0 && d.get(0).getTemperature() == 23.5 && d.get(0).getHumidity() == 45.0;
		}, 10));
		assertTrue(sys.updateEmdWarnData("maxTemp", "20", ""));
		assertTrue(waitFor(() -> events(id, "5101") == 1, 5));
		// Raising the limit ends the passing. The 2.5 s pause covers at least two 1-second polls,
		// so lowering the limit again counts as a new passing and gives a second 5101.
		assertTrue(sys.updateEmdWarnData("maxTemp", "40", ""));
		Thread.sleep(2500);
		assertTrue(sys.updateEmdWarnData("maxTemp", "20", ""));
		assertTrue(waitFor(() -> events(id, "5101") == 2, 5));
		Thread.sleep(2500);
		// Staying over the limit for another 2.5 s adds no third 5101 event.
		assertEquals(2, events(id, "5101"));
		// The limit goes back to 40 so no more 5101 events appear for the rest of the run.
		assertTrue(sys.updateEmdWarnData("maxTemp", "40", ""));
		EmdInfo info = new EmdInfo();
		info.setLevel(2);
		info.setNode(1);
		info.setMessage("Door open");
		// insertEmdInfo answers "true#" followed by the message id, so substring(5) keeps only the
		// id.
		String messageId = sys.insertEmdInfo(info, "").substring(5);
		EmdConfig link = new EmdConfig();
		link.setEmdId("127.0.0.3");
		link.setNode(1);
		link.setMessageId(messageId);
		assertTrue(sys.insertEmdConfig(link, ""));
		assertTrue(waitFor(() -> "Door open 33UPS0001".equals(sql("SELECT CONCAT(MESSAGE, ' ', SN) FROM EVENTSRECORD WHERE EVENTID='" + messageId + "' AND DEVICEID=" + id)), 5));
		// Work data of module 33MOD0001 is logged under its own serial, while events list only the
		// UPS serial.
		assertTrue(h.getLogSNByPtid(id, Checksum.getCheck("deviceId", id)).contains("33MOD0001"));
		assertEquals(List.of("33UPS0001"), h.getEventSNByPortPID(id, Checksum.getCheck("deviceId", id)));
		Date e = new Date();
		List<WorkInfo> rows = h.queryCommLogs_SN(s, e, id, "33MOD0001", Checksum.getCheck("startDate", s, "endDate", e, "deviceId", id, "sn", "33MOD0001"));
		assertEquals("33MOD0001 230.0 230.0 42.0 Line mode", rows.get(0).getSn() + " " + rows.get(0).getInputVoltage() + " " + rows.get(0).getOutputVoltage() + " " + rows.get(0).getLoadLevel() + " " + rows.get(0).getWorkMode());
	}

	// History column sets of an SNMP, a Modbus and a P01 device follow the device's phases
	@Test
	public void historyColumns() throws Exception {
		HistoryServiceInterface h = lookup("history");
		// The phases are changed in the database directly. Three-phase columns carry R, S and T
		// suffixes, as in outputCurrentT and inputVoltageS.
		exec("UPDATE DEVICE SET IOPHASE='3/3' WHERE PORTNAME='127.0.0.3'");
		exec("UPDATE DEVICE SET IOPHASE='3/1' WHERE PORTNAME='127.0.0.4'");
		int snmp = deviceId("127.0.0.3"), mb = deviceId("127.0.0.4");
		String c = JSON.toJSONString(h.getColumns(snmp, Checksum.getCheck("deviceId", snmp)));
		assertTrue(c, c.contains("\"outputCurrentT\"") && c.contains("\"inputVoltageS\"") && c.contains("\"inputFrequency\""));
		c = JSON.toJSONString(h.getMonitorColumns(snmp, Checksum.getCheck("deviceId", snmp)));
		assertTrue(c, c.contains("\"outputVoltageT\"") && !c.contains("Frequency"));
		c = JSON.toJSONString(h.getColumns(mb, Checksum.getCheck("deviceId", mb)));
		assertTrue(c, c.contains("\"inputVoltageT\"") && !c.contains("outputVoltageS"));
		// Device id 0 is queried for both column sets at once, and neither may hold a three-phase
		// input column.
		c = JSON.toJSONString(h.getMonitorColumns(0, Checksum.getCheck("deviceId", 0))) + JSON.toJSONString(h.getColumns(0, Checksum.getCheck("deviceId", 0)));
		assertTrue(c, c.contains("\"batteryCapacity\"") && !c.contains("inputVoltageS"));
		// A csum that does not match the arguments gives null instead of a column list.
		assertNull(h.getColumns(0, "x"));
	}

	// A scan keeps the answering addresses and the multicast replies of a card the stand-in answers for beside the
	// service; a trap to the trap port reaches its processor; restartTrap listens again, also for the v3 users kept for traps
	@Test
	public void scanAndTraps() throws Exception {
		SystemServiceInterface sys = lookup("system");
		standInMain("standin.SnmpCard", "-m", "-mac", "00:1A:2B:00:00:63", "127.0.0.99");
		// the card may still be joining the group at the first scan
		assertTrue(waitFor(() -> "SUCCESS".equals(sys.getNewInfos("scan", new Object[] { "127.0.0.2", "", "127.0.0.3" }, ""))
				&& sys.getNewInfos("multicast", null, "").toString().contains("001A2B000063007F000063"), 15));
		assertEquals(List.of("127.0.0.2", "127.0.0.3"), sys.getNewInfos("snmp", null, ""));
		// With Multicastval switched off in CONFIG, a rescan of .3 alone leaves only .3 in the
		// SNMP list.
		exec("UPDATE CONFIG SET value='false' WHERE configKey='Multicastval'");
		sys.getNewInfos("scan", new Object[] { "127.0.0.3" }, "");
		assertEquals(List.of("127.0.0.3"), sys.getNewInfos("snmp", null, ""));
		// A v2c trap with the text "112" from the card address makes the .2 processor report fault
		// kind "12". The v3 trap with "100" later clears it to null.
		trap("112");
		assertTrue(waitFor(() -> "12".equals(CommConnector.getInstance().getSnmpProcesserMap().get("127.0.0.2").getWorkInfo().getFaultKind()), 5));
		SNMPConfig v3 = new SNMPConfig();
		v3.setSnmpIP("127.0.0.2");
		v3.setV3(true);
		v3.setSecurityName("snmpuser");
		v3.setAuthentication(true);
		v3.setAuthenticationProtocol("MD5");
		v3.setAuthPassword("authpassword");
		v3.setPrivacy(true);
		v3.setPrivacyProtocol("DES");
		v3.setPriPassword("privpassword");
		// The v3 user must be stored before restartTrap, so the new listener knows the credentials
		// trapV3 uses.
		assertTrue(sys.upSNMPConfig(v3, "add", ""));
		assertEquals("SUCCESS", sys.getNewInfos("restartTrap", null, ""));
		trapV3("100");
		assertTrue(waitFor(() -> CommConnector.getInstance().getSnmpProcesserMap().get("127.0.0.2").getWorkInfo().getFaultKind() == null, 5));
	}

	/** A v3 trap of the card 127.0.0.2 as the authoritative engine, from the v3 user of the stand-in's data file. */
	static void trapV3(String text) throws Exception {
		// The engine id comes from the fixed text "card". Since the sender of a trap is the
		// authoritative engine, both the USM and the user entry are keyed to this id.
		OctetString engine = new OctetString(MPv3.createLocalEngineID(new OctetString("card")));
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv3(new USM(SecurityProtocols.getInstance().addDefaultProtocols(), engine, 0)));
		Snmp s = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.2"), 0)));
		OctetString user = new OctetString("snmpuser");
		s.getUSM().addUser(user, engine, new UsmUser(user, AuthMD5.ID, new OctetString("authpassword"), PrivDES.ID, new OctetString("privpassword")));
		// The target is the service's trap port 16200 on loopback, at the authPriv level that the
		// stored user was given.
		UserTarget t = new UserTarget(new UdpAddress("127.0.0.1/16200"), user, engine.getValue(), SecurityLevel.AUTH_PRIV);
		sendTrap(s, new ScopedPDU(), t, text);
	}

	static void trap(String text) throws Exception {
		Snmp s = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.2"), 0)));
		CommunityTarget t = new CommunityTarget(new UdpAddress("127.0.0.1/16200"), new OctetString("public"));
		t.setVersion(SnmpConstants.version2c);
		sendTrap(s, new PDU(), t, text);
	}

	/** The card's trap text under its enterprise subtree, sent once from s, which is closed after. */
	static void sendTrap(Snmp s, PDU pdu, Target t, String text) throws Exception {
		pdu.setType(PDU.TRAP);
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(".1.3.6.1.4.1.43943.2.0.1")));
		pdu.add(new VariableBinding(new OID(".1.3.6.1.4.1.43943.2.1.0"), new OctetString(text)));
		s.send(pdu, t);
		// A trap expects no response, so the session is closed right after the single send.
		s.close();
	}

	// UDP commands and deleteIpAddress
	@Test
	public void udpCommands() throws Exception {
		// The address is added to the static scan list directly, so deleteIpAddress has something
		// to remove there.
		SNMPScan.snmpList.add("127.0.0.8");
		exec("UPDATE CONFIG SET value='127.0.0.8;127.0.0.9' WHERE configKey='upsTreeIpAddress'");
		((ConfigServiceInterface) lookup("config")).deleteIpAddress("127.0.0.8", Checksum.getCheck("ip", "127.0.0.8"));
		assertFalse(SNMPScan.snmpList.contains("127.0.0.8"));
		assertEquals("127.0.0.9", sql("SELECT value FROM CONFIG WHERE configKey='upsTreeIpAddress'"));
		try (DatagramSocket tray = tray(3000)) {
			// getProcessorNumber sends nothing back to the sender, so udp returns null after 500
			// ms. The count goes to the tray port as "(upsnumber:" followed by the sizes of the
			// SNMP and other processor maps added together.
			assertNull(udp("getProcessorNumber", 500));
			String message = trayMessage(tray);
			int n = CommConnector.getInstance().getSnmpProcesserMap().size() + CommConnector.getInstance().getProcesserMap().size();
			assertEquals("(upsnumber:" + n, message);
		}
		// The processor is kept before it is removed from the map, so closed() can still be
		// checked on it afterwards.
		cn.com.sellato.monitor.MonitorProcesser p2 = CommConnector.getInstance().getSnmpProcesserMap().get("127.0.0.2");
		assertNull(udp("updateUPS#del#127.0.0.2", 500));
		assertTrue(waitFor(() -> p2.closed(), 5));
		assertFalse(CommConnector.getInstance().getSnmpProcesserMap().get("127.0.0.3").closed());
		// Keeping the old trap object lets the wait confirm that resettrap put a new, non-null
		// listener in its place.
		Object trap = CommConnector.trap;
		assertNull(udp("resettrap", 500));
		assertTrue(waitFor(() -> CommConnector.trap != null && CommConnector.trap != trap, 5));
		assertNull(udp("closeAllSNMP", 500));
		// closeAllSNMP must empty the SNMP processor map and clear both trap and snmpinternal.
		assertTrue(waitFor(() -> CommConnector.getInstance().getSnmpProcesserMap().isEmpty() && CommConnector.trap == null && CommConnector.snmpinternal == null, 5));
	}
}
