/*
 * Exercises the DAO layer mostly through the RMI system and control services of the single shared
 * service instance, checking stored rows with direct SQL. Each test builds its own data on
 * distinct addresses, port names and ids, because every test writes to the same database. Many
 * calls pass "" as the csum and are expected to succeed, while wakeupPlans shows a wrong csum
 * being refused. Times are stored to the minute, and most delete and remove methods return false
 * on a second call for the same key.
 */
package cn.com.sellato.data.dao;

import static cn.com.sellato.ServiceFixture.exec;
import static cn.com.sellato.ServiceFixture.sql;
import static org.junit.Assert.*;

import cn.com.sellato.ServiceFixture;
import cn.com.sellato.data.bean.*;
import cn.com.sellato.data.dao.bean.ModbusTCPSet;
import cn.com.sellato.data.dao.tools.DBCreator;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.utilities.Checksum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataLayerTest {

	/**
	 * The RMI stubs are looked up once after start and shared by all tests.
	 */
	static SystemServiceInterface sys;
	static ControlServiceInterface ctl;

	@BeforeClass
	public static void start() throws Exception {
		ServiceFixture.start();
		sys = ServiceFixture.lookup("system");
		ctl = ServiceFixture.lookup("control");
	}

	/**
	 * The text is parsed in the JVM's default time zone, the same zone in which the expected
	 * values are built, so comparisons stay consistent.
	 */
	static Date at(String s) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
	}

	/**
	 * The device goes straight through DeviceDao instead of RMI. The returned number is the one
	 * selectDeviceByNo and deleteDevice take.
	 */
	static int device(String name, String port, String ptid, int area) {
		DeviceBean d = new DeviceBean();
		d.setName(name);
		d.setPortName(port);
		d.setPtid(ptid);
		d.setArea(area);
		return new DeviceDao().insertDevice(d);
	}

	/**
	 * The computer name is derived as "pc" plus the address. The MAC and device ids may be null or
	 * empty.
	 */
	static ComputerConfig computer(String ip, String mac, String ids) {
		ComputerConfig c = new ComputerConfig();
		c.setIpAddress(ip);
		c.setComputerName("pc" + ip);
		c.setMacAddress(mac);
		c.setDeviceIds(ids);
		return c;
	}

	// A second DBCreator run keeps tables and rows; an emptied default table gets its default row back
	@Test
	public void dbCreatorIsIdempotent() throws Exception {
		String tables = "SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA='viewpowerpro'";
		assertEquals("22", sql(tables));
		// EMDCONFIG's primary key has two columns, so one EMD id can link several nodes, but each
		// (id, node) only once.
		assertEquals("2", sql("SELECT COUNT(*) FROM information_schema.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA='viewpowerpro' AND TABLE_NAME='EMDCONFIG' AND CONSTRAINT_NAME='PRIMARY'"));
		String configRows = sql("SELECT COUNT(*) FROM CONFIG");
		// A changed value must survive DBCreator, and the emptied EMDWARNDATA must get back
		// exactly one default row with maxTemp 40.
		exec("UPDATE CONFIG SET value='9' WHERE configKey='eventDataInterval'");
		exec("DELETE FROM EMDWARNDATA");
		// Running DBCreator twice shows that repeated runs add neither tables nor CONFIG rows.
		DBCreator.main(new String[0]);
		DBCreator.main(new String[0]);
		assertEquals("22", sql(tables));
		assertEquals(configRows, sql("SELECT COUNT(*) FROM CONFIG"));
		assertEquals("9", sql("SELECT value FROM CONFIG WHERE configKey='eventDataInterval'"));
		assertEquals("1", sql("SELECT COUNT(*) FROM EMDWARNDATA"));
		assertEquals(40.0, sys.getEmdWarnData().getMaxTemp(), 0.001);
	}

	// Power and test plans are stored to the minute, listed and removed one by one
	@Test
	public void powerAndTestPlans() throws Exception {
		PowerPlan p = new PowerPlan();
		p.setPortName("127.0.0.2");
		p.setCycle(1);
		p.setOffTime(at("2024-05-01 22:30:45"));
		p.setOnTime(at("2024-05-02 06:00:10"));
		int first = ctl.addPowerPlan(p, "").getF_recno();
		p.setPortName("127.0.0.3");
		ctl.addPowerPlan(p, "");
		ArrayList<PowerPlan> plans = ctl.getPowerPlans();
		assertEquals(2, plans.size());
		// Seconds are dropped on storage: 22:30:45 becomes 22:30:00 and 06:00:10 becomes 06:00:00.
		// Plans are listed in insertion order.
		assertEquals(at("2024-05-01 22:30:00"), plans.get(0).getOffTime());
		assertEquals(at("2024-05-02 06:00:00"), plans.get(1).getOnTime());
		ctl.removePowerPlan(first, "");
		// Removing the first plan by its F_recno leaves the .3 plan at index 0.
		assertEquals("127.0.0.3", ctl.getPowerPlans().get(0).getPortName());
		assertEquals(1, ctl.getPowerPlans().size());

		TestPlan t = new TestPlan();
		t.setPortName("COM1");
		t.setPlanWeek(3);
		t.setPlanTime(at("2024-05-01 08:15:59"));
		int t1 = ctl.addTestPlan(t, "").getF_recno();
		t.setPortName("COM2");
		ctl.addTestPlan(t, "");
		assertEquals(2, ctl.getTestPlans().size());
		// Here 08:15:59 is stored as 08:15:00.
		assertEquals(at("2024-05-01 08:15:00"), ctl.getTestPlans().get(0).getPlanTime());
		ctl.removeTestPlan(t1, "");
		assertEquals("COM2", ctl.getTestPlans().get(0).getPortName());
		assertEquals(1, ctl.getTestPlans().size());
	}

	// One wakeup plan per ip###mac of the computers with a MAC; a wrong csum stores nothing
	@Test
	public void wakeupPlans() throws Exception {
		sys.insertComputer(computer("127.0.0.21", "AA:BB:CC:00:00:21", null), "");
		sys.insertComputer(computer("127.0.0.22", "AA:BB:CC:00:00:22", null), "");
		// A computer with an empty MAC is left out of getIPMacList, which yields only the two with
		// addresses.
		sys.insertComputer(computer("127.0.0.23", "", null), "");
		ArrayList<String> ipMac = new ArrayList<String>();
		for (ComputerConfig c : ctl.getIPMacList()) {
			ipMac.add(c.getIpAddress() + "###" + c.getMacAddress());
		}
		assertEquals(Arrays.asList("127.0.0.21###AA:BB:CC:00:00:21", "127.0.0.22###AA:BB:CC:00:00:22"), ipMac);
		WakeupPlan plan = new WakeupPlan();
		plan.setCycle(2);
		plan.setPlanDate(15);
		plan.setPlanTime(at("2024-05-01 07:45:30"));
		// A wrong csum makes addWakeupPlan return null and store nothing. The valid csum is built
		// over ipMacList and plan.
		assertNull(ctl.addWakeupPlan(ipMac, plan, "wrong"));
		assertEquals(0, ctl.getWakeupPlans().size());
		ArrayList<WakeupPlan> added = ctl.addWakeupPlan(ipMac, plan, Checksum.getCheck("ipMacList", ipMac, "plan", plan));
		// One plan is made per entry, so two entries give two plans.
		assertEquals(2, added.size());
		ArrayList<WakeupPlan> stored = ctl.getWakeupPlans();
		assertEquals("AA:BB:CC:00:00:22", stored.get(1).getMacAddress());
		assertEquals(15, stored.get(1).getPlanDate());
		// Here 07:45:30 is stored as 07:45:00.
		assertEquals(at("2024-05-01 07:45:00"), stored.get(0).getPlanTime());
		assertTrue(ctl.removeWakeupPlan(added.get(0).getF_recno(), ""));
		// The row is already gone, so removing it a second time gives false.
		assertFalse(ctl.removeWakeupPlan(added.get(0).getF_recno(), ""));
		assertEquals(1, ctl.getWakeupPlans().size());
	}

	// Computers with the devices powering them
	@Test
	public void computers() throws Exception {
		assertTrue(sys.insertComputer(computer("127.0.0.31", "AA:00:00:00:00:31", "7,8"), ""));
		assertTrue(sys.insertComputer(computer("127.0.0.32", null, "8"), ""));
		// A second insert with an existing IP address gives false.
		assertFalse(sys.insertComputer(computer("127.0.0.31", null, null), ""));
		assertEquals(1, sys.selectComputer("127.0.0.31", "").size());
		assertEquals("7,8", sys.selectComputer("127.0.0.31", "").get(0).getDeviceIds());
		assertEquals(2, sys.selectComputer("8", "").size());
		assertTrue(sys.selectComputerIps().containsAll(Arrays.asList("127.0.0.31", "127.0.0.32")));
		ComputerConfig c = computer("127.0.0.31", "AA:00:00:00:00:99", "9");
		// The update replaces the device links, so after it device 7 finds no computer and device
		// 9 finds the new MAC.
		assertTrue(sys.updateComputer(c, ""));
		assertEquals("AA:00:00:00:00:99", sys.selectComputer("9", "").get(0).getMacAddress());
		assertEquals(0, sys.selectComputer("7", "").size());
		// Updating an IP address that is not stored gives false.
		assertFalse(sys.updateComputer(computer("127.0.0.39", null, "1"), ""));
		assertTrue(sys.deleteComputer("127.0.0.32", ""));
		assertFalse(sys.deleteComputer("127.0.0.32", ""));
		// Deleting a computer also removes its COMPUTERUPS rows.
		assertEquals("0", sql("SELECT COUNT(*) FROM COMPUTERUPS WHERE IPADDRESS='127.0.0.32'"));
	}

	// Devices and areas: lookups, the per-area limit and the in-use check
	@Test
	public void devicesAndAreas() throws Exception {
		Area a = new Area();
		a.setName("hall");
		assertTrue(sys.insertArea(a, ""));
		a.setName("lab");
		assertTrue(sys.insertArea(a, ""));
		int hall = sys.selectFrecno("hall", "");
		int lab = sys.selectFrecno("lab", "");
		// An area name that is not stored gives -1.
		assertEquals(-1, sys.selectFrecno("nowhere", ""));
		int d1 = device("ups1", "127.0.0.41", "SNMPP00", hall);
		int d2 = device("ups2", "COM4", "MODBUSP01", 0);
		assertTrue(sys.selectDeviceList().size() >= 2);
		assertEquals("COM4", sys.selectDeviceByNo(d2, "").getPortName());
		assertNull(sys.selectDeviceByNo(9999, ""));
		assertEquals(1, sys.selectDeviceListBy(d1, "COM4", "x", "").size());
		assertTrue(sys.selectDevicePtidList().containsAll(Arrays.asList("MODBUSP01", "SNMPP00")));
		DeviceBean b = sys.selectDeviceByNo(d2, "");
		b.setArea(hall);
		b.setX(12);
		b.setDualInput(true);
		assertTrue(sys.updateDevice(b, ""));
		assertTrue(sys.selectDeviceByNo(d2, "").isDualInput());
		// With the limit set to 2, hall already holds d1 and d2 and checkMaxNum gives true; for
		// the empty lab it gives false.
		sys.updateConfig("maxAreaItemNum", "2", "");
		assertTrue(sys.checkMaxNum(b, ""));
		b.setArea(lab);
		assertFalse(sys.checkMaxNum(b, ""));
		// hall is in use because devices point to it, while lab has none.
		assertTrue(sys.areaIsUsed(hall, ""));
		assertFalse(sys.areaIsUsed(lab, ""));
		a.setF_recno(lab);
		a.setName("lab2");
		assertTrue(sys.updateArea(a, ""));
		assertEquals(lab, sys.selectFrecno("lab2", ""));
		assertTrue(sys.deleteArea(lab, ""));
		assertFalse(sys.deleteArea(lab, ""));
		// The hall area must still be listed exactly once after lab is deleted.
		assertEquals(1, sys.selectAreaList().stream().filter(x -> x.getF_recno() == hall).count());
		assertTrue(sys.deleteDevice(d2, ""));
		assertFalse(sys.deleteDevice(d2, ""));
	}

	// EMD messages, node links, ID list and warn limits
	@Test
	public void emdSettings() throws Exception {
		String[] id = new String[3];
		// Index 0 is unused, so id[i] matches the level and node i of each message.
		for (int i = 1; i <= 2; i++) {
			EmdInfo info = new EmdInfo();
			info.setLevel(i);
			info.setNode(i);
			info.setMessage("msg" + i);
			String r = sys.insertEmdInfo(info, "");
			assertTrue(r, r.startsWith("true#"));
			id[i] = r.substring(5);
			Thread.sleep(5);
		}
		assertEquals(2, sys.selectEmdInfo().size());
		assertEquals(id[2], sys.selectEmdInfo(2, "").get(0).getMessageId());
		EmdInfo info = sys.selectEmdInfo(1, "").get(0);
		info.setMessage("changed");
		assertTrue(sys.updateEmdInfo(info, ""));
		assertEquals("changed", sys.selectEmdInfo(1, "").get(0).getMessage());
		EmdConfig c = new EmdConfig();
		c.setEmdId("EMD-A");
		c.setNode(1);
		c.setMessageId(id[1]);
		assertTrue(sys.insertEmdConfig(c, ""));
		// The same (EMD id, node) pair is refused, while EMD-B with node 1 is a new key.
		assertFalse(sys.insertEmdConfig(c, ""));
		c.setEmdId("EMD-B");
		assertTrue(sys.insertEmdConfig(c, ""));
		c.setMessageId(id[2]);
		// The update keeps the key (EMD-B, 1) and changes only the message it points to.
		assertTrue(sys.updateEmdConfig(c, ""));
		assertEquals(2, sys.selectEmdConfig().size());
		assertEquals(id[2], sys.selectEmdConfig().get(1).getMessageId());
		// id[1] is still used because EMD-A's link was never changed.
		assertTrue(sys.emdInfoIsUsed(id[1], ""));
		// A device at .51 added as SNMPP01 shows up in getEmdIDList next to the configured EMD
		// ids.
		device("emdups", "127.0.0.51", "SNMPP01", 0);
		List<String> ids = sys.getEmdIDList();
		assertTrue(ids.containsAll(Arrays.asList("127.0.0.51", "EMD-A", "EMD-B")));
		assertTrue(sys.deleteEmdConfig("EMD-A", 1, ""));
		assertFalse(sys.deleteEmdConfig("EMD-A", 1, ""));
		// With EMD-A's link removed, id[1] is no longer used, so deleting it succeeds once.
		assertFalse(sys.emdInfoIsUsed(id[1], ""));
		assertTrue(sys.deleteEmdInfo(id[1], ""));
		assertFalse(sys.deleteEmdInfo(id[1], ""));
		assertTrue(sys.updateEmdWarnData("maxTemp", "35.5", ""));
		// An unknown limit name gives false. The other limits keep their defaults, such as
		// maxHumidity 90.
		assertFalse(sys.updateEmdWarnData("bogus", "1", ""));
		assertEquals(35.5, sys.getEmdWarnData().getMaxTemp(), 0.001);
		assertEquals(90.0, sys.getEmdWarnData().getMaxHumidity(), 0.001);
	}

	// Modbus serial and TCP settings share MODBUSSET without mixing
	@Test
	public void modbusSettings() throws Exception {
		ModbusSet s = new ModbusSet();
		s.setPortName("COM7");
		s.setBaudrate(9600);
		s.setDeviceIds("1");
		ModbusSet s2 = new ModbusSet();
		s2.setPortName("COM8");
		s2.setBaudrate(19200);
		// A second add with the same port name updates the row, so COM7 ends with baudrate 2400,
		// still two rows exist, and COM9 is not returned.
		assertTrue(sys.addModbusSet(Arrays.asList(s, s2), ""));
		s.setBaudrate(2400);
		assertTrue(sys.addModbusSet(Arrays.asList(s), ""));
		ArrayList<ModbusSet> sets = sys.queryAllModbusSet(Arrays.asList("COM7", "COM8", "COM9"), "");
		assertEquals(2, sets.size());
		assertEquals(2400, sets.get(0).getBaudrate());
		ModbusTCPSet t = new ModbusTCPSet();
		t.setIpAddress("127.0.0.61");
		t.setDeviceIds("3");
		assertTrue(sys.addModbusTCPSet(t, ""));
		t.setIpAddress("127.0.0.62");
		assertTrue(sys.addModbusTCPSet(t, ""));
		assertEquals(2, sys.queryAllModbusTcpSet().size());
		t.setPort(1502);
		assertTrue(sys.updateModbusTCPSet(t, ""));
		assertEquals(1502, sys.queryModbusTCPSetByIP("127.0.0.62", "").getPort());
		// A serial port name is not found among the TCP sets. Removing a TCP set leaves the two
		// serial rows untouched.
		assertNull(sys.queryModbusTCPSetByIP("COM7", ""));
		assertTrue(sys.removeModbusTCPSet("127.0.0.61", ""));
		assertFalse(sys.removeModbusTCPSet("127.0.0.61", ""));
		assertEquals(1, sys.queryAllModbusTcpSet().size());
		assertEquals(2, sys.queryAllModbusSet(Arrays.asList("COM7", "COM8"), "").size());
	}

	// SNMP access settings, the SNMP address list and updateConfig
	@Test
	public void snmpSettings() throws Exception {
		SNMPConfig c = new SNMPConfig();
		c.setSnmpIP("127.0.0.71");
		c.setCommunityStr("public");
		assertTrue(sys.upSNMPConfig(c, "add", ""));
		// Adding the same address twice gives false.
		assertFalse(sys.upSNMPConfig(c, "add", ""));
		c.setSnmpIP("127.0.0.72");
		c.setV3(true);
		c.setSecurityName("user");
		assertTrue(sys.upSNMPConfig(c, "add", ""));
		// false lists every SNMP setting, true only the v3 ones, here the .72 entry.
		assertEquals(2, sys.qrySNMPConfigs(false, "").size());
		assertEquals("127.0.0.72", sys.qrySNMPConfigs(true, "").get(0).getSnmpIP());
		c.setCommunityStr("private");
		assertTrue(sys.upSNMPConfig(c, "modify", ""));
		assertEquals("private", sys.qrySNMPConfigs(true, "").get(0).getCommunityStr());
		assertTrue(sys.upSNMPConfig(c, "remove", ""));
		assertFalse(sys.upSNMPConfig(c, "remove", ""));
		// An action other than add, modify or remove gives false.
		assertFalse(sys.upSNMPConfig(c, "other", ""));
		assertEquals(0, sys.qrySNMPConfigs(true, "").size());

		assertTrue(sys.addSNMPIP("127.0.0.73", ""));
		assertTrue(sys.addSNMPIP("127.0.0.74", ""));
		// Adding a duplicate SNMP address gives false. Deleting one rewrites SnmpIps with the
		// address that remains.
		assertFalse(sys.addSNMPIP("127.0.0.73", ""));
		assertEquals(Arrays.asList("127.0.0.73", "127.0.0.74"), sys.getSNMPIPs());
		assertTrue(sys.delSNMPIP("127.0.0.73", ""));
		assertFalse(sys.delSNMPIP("127.0.0.73", ""));
		assertEquals("127.0.0.74", sql("SELECT value FROM CONFIG WHERE configKey='SnmpIps'"));
		assertTrue(sys.updateConfig("trapport", "1162", ""));
		// A key not present in CONFIG gives false.
		assertFalse(sys.updateConfig("noSuchKey", "1", ""));
		assertEquals("1162", sql("SELECT value FROM CONFIG WHERE configKey='trapport'"));
	}

	// Event settings are added then updated; same-data merges equal values across devices
	@Test
	public void eventSettings() throws Exception {
		// The two comma-separated receivers become the two email selections of the event.
		sys.updateConfig("EmailInfo_recievers", "a@x.org,b@x.org", "");
		EletricEvent e = sys.getEventConfigById("1001", 5, "");
		assertFalse(e.isRecordMethod());
		assertEquals(2, e.getEmailSelections().size());
		e.setRecordMethod(true);
		e.setBeforeTime(30);
		e.getEmailSelections().get(1).setSelected(true);
		sys.setEventConfig(e, "");
		e.setDeviceId(6);
		e.setBeforeTime(60);
		// Setting device 6 a second time updates its row, so only two rows exist for event 1001
		// and device 6 keeps 45.
		sys.setEventConfig(e, "");
		e.setBeforeTime(45);
		sys.setEventConfig(e, "");
		assertEquals("2", sql("SELECT COUNT(*) FROM event_config WHERE EVENTID='1001'"));
		EletricEvent got = sys.getEventConfigById("1001", 6, "");
		assertEquals(45, got.getBeforeTime());
		assertTrue(got.getEmailSelections().get(1).isSelected());
		assertFalse(got.getEmailSelections().get(0).isSelected());
		EletricEvent same = sys.getEventConfigSameData("1001", "5,6", "");
		assertTrue(same.isRecordMethod());
		assertEquals("b@x.org", same.getEmailStr());
		assertNotEquals(30, same.getBeforeTime());
		assertEquals(45, sys.getEventConfigSameData("1001", "6", "").getBeforeTime());
	}
}
