/*
 * Tests the configuration and history remote services and the DAO layer against the database that
 * ServiceFixture starts. The work and event helpers insert rows through the DAOs, then pin
 * timestamps with raw SQL so that date-ranged queries get known input. Each service call carries a
 * checksum that getCheck builds from the same argument names and values. The tests expect a
 * "wrong" checksum to give null or false, or to change nothing. The tests share one database and
 * the stubs looked up in start, so each one keeps apart by using its own device addresses rather
 * than cleaning up.
 */
package cn.com.sellato.data.dao;

import static cn.com.sellato.ServiceFixture.exec;
import static cn.com.sellato.ServiceFixture.sql;
import static cn.com.sellato.utilities.Checksum.getCheck;
import static cn.com.sellato.data.dao.DataLayerTest.at;
import static cn.com.sellato.data.dao.DataLayerTest.device;
import static org.junit.Assert.*;

import cn.com.sellato.ServiceFixture;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.*;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.utilities.ExportAndImport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordsTest {

	static ConfigServiceInterface cfg;
	static HistoryServiceInterface his;

	@BeforeClass
	public static void start() throws Exception {
		ServiceFixture.start();
		// The lookups come after ServiceFixture.start so that the named services exist when they
		// are resolved.
		cfg = ServiceFixture.lookup("config");
		his = ServiceFixture.lookup("history");
	}

	/**
	 * Returns the new row's F_RECNO, read back as MAX(F_RECNO), which holds only while nothing
	 * else inserts into WORKDATA in between.
	 */
	static int work(int dev, String sn, String time, String inV) throws Exception {
		WorkInfo w = new WorkInfo();
		w.setDeviceId(dev);
		w.setSn(sn);
		w.setInputVoltage(inV);
		assertTrue(new WorkDataDao().insertWorkData(w));
		int id = Integer.parseInt(sql("SELECT MAX(F_RECNO) FROM WORKDATA"));
		// CURRENTTIME is overwritten after the insert so that tests choose the day, hour and
		// minute that the chart queries group by.
		exec("UPDATE WORKDATA SET CURRENTTIME='" + time + "' WHERE F_RECNO=" + id);
		return id;
	}

	/**
	 * Inserts one event through EventDao with the message "m" plus the event id and the parsed
	 * time; the insert must report success.
	 */
	static void event(int dev, String id, String sn, String time) throws Exception {
		EventInfo e = new EventInfo();
		e.setDeviceId(dev);
		e.setEventId(id);
		e.setSn(sn);
		e.setMessage("m" + id);
		e.setEventTime(at(time));
		assertTrue(new EventDao().addEventRecord(e));
	}

	/**
	 * Both purchase dates get the same value, and the battery lifetime is fixed at 3.
	 */
	static BuyInfo buy(String date, String pn) throws Exception {
		BuyInfo b = new BuyInfo();
		b.setBatteryBuyDate(at(date));
		b.setUpsBuyDate(at(date));
		b.setUpsPn(pn);
		b.setBatteryLifetime(3);
		return b;
	}

	// Purchase data of running devices by battery date, and the UPS tree addresses
	@Test
	public void buyInfoAndTreeAddresses() throws Exception {
		int d1 = device("b1", "127.0.0.81", "SNMPP00", 0);
		int d2 = device("b2", "127.0.0.82", "SNMPP00", 0);
		MonitorProcesser p1 = MonitorProcesserManager.createMonitorProcesser("SNMPP00", null);
		MonitorProcesser p2 = MonitorProcesserManager.createMonitorProcesser("SNMPP00", null);
		p1.setDeviceF_recno(d1);
		p2.setDeviceF_recno(d2);
		CommConnector.getInstance().getSnmpProcesserMap().put("127.0.0.81", p1);
		CommConnector.getInstance().getSnmpProcesserMap().put("127.0.0.82", p2);
		try {
			BuyInfo b = buy("2023-01-10 00:00:00", "PN1");
			assertFalse(cfg.setBuyInfo("127.0.0.81", b, "wrong"));
			assertTrue(cfg.setBuyInfo("127.0.0.81", b, getCheck("portName", "127.0.0.81", "buyInfo", b)));
			b = buy("2023-06-10 00:00:00", "PN2");
			assertTrue(cfg.setBuyInfo("127.0.0.82", b, getCheck("portName", "127.0.0.82", "buyInfo", b)));
			// A second purchase for .81 replaces the first: p1 ends with PN1b and BUYINFO still
			// holds only two rows for the two devices.
			b = buy("2023-02-01 00:00:00", "PN1b");
			assertTrue(cfg.setBuyInfo("127.0.0.81", b, getCheck("portName", "127.0.0.81", "buyInfo", b)));
			assertFalse(cfg.setBuyInfo("127.0.0.89", b, getCheck("portName", "127.0.0.89", "buyInfo", b)));
			assertEquals("PN1b", p1.getBuyInfo().getUpsPn());
			// The window runs from Jan 1 to Mar 1, so d1's battery date of 2023-02-01 falls inside
			// and d2's 2023-06-10 falls outside, which leaves exactly one result.
			Date from = at("2023-01-01 00:00:00"), to = at("2023-03-01 00:00:00");
			assertNull(cfg.getBuyInfo(from, to, "wrong"));
			List<BuyInfo> got = cfg.getBuyInfo(from, to, getCheck("date1", from, "date2", to));
			assertEquals(1, got.size());
			assertEquals(d1, got.get(0).getDeviceId());
			assertEquals("PN1b", got.get(0).getUpsPn());
			assertEquals("2", sql("SELECT COUNT(*) FROM BUYINFO WHERE DEVICEID IN (" + d1 + "," + d2 + ")"));
		} finally {
			CommConnector.getInstance().getSnmpProcesserMap().remove("127.0.0.81");
			CommConnector.getInstance().getSnmpProcesserMap().remove("127.0.0.82");
		}
		for (String ip : new String[] { "127.0.0.83", "127.0.0.84", "127.0.0.83" }) {
			cfg.updateIpAddress(ip, getCheck("ip", ip));
		}
		cfg.updateIpAddress("127.0.0.85", "wrong");
		assertEquals(Arrays.asList("127.0.0.83", "127.0.0.84"), cfg.getIpAddress());
		// The delete with a wrong checksum is ignored, and deleting the unknown .86 leaves the
		// list untouched.
		cfg.deleteIpAddress("127.0.0.83", "wrong");
		cfg.deleteIpAddress("127.0.0.83", getCheck("ip", "127.0.0.83"));
		cfg.deleteIpAddress("127.0.0.86", getCheck("ip", "127.0.0.86"));
		assertEquals(Arrays.asList("127.0.0.84"), cfg.getIpAddress());
	}

	// Logs and charts over recorded rows, by device and serial number, averaged per period
	@Test
	public void workHistory() throws Exception {
		int dev = device("h1", "127.0.0.91", "SNMPP00", 0);
		// Rows for the day: A 220 and A 230 at 10:15, B 210 at 11:20; the A 200 row on Apr 2 lies
		// outside the day.
		work(dev, "A", "2024-03-10 10:15:05", "220");
		work(dev, "A", "2024-03-10 10:15:40", "230");
		int r3 = work(dev, "B", "2024-03-10 11:20:00", "210");
		work(dev, "A", "2024-04-02 08:00:00", "200");
		Date day = at("2024-03-10 00:00:00");
		// Using the same date as start and end covers that whole day, so three rows come back.
		assertNull(his.queryCommLogs(day, day, dev, "wrong"));
		ArrayList<WorkInfo> logs = his.queryCommLogs(day, day, dev, getCheck("startDate", day, "endDate", day, "deviceId", dev));
		assertEquals(3, logs.size());
		// Ptid is filled from the device's protocol, not from the row.
		assertEquals("SNMPP00", logs.get(0).getPtid());
		assertEquals(2, his.queryCommLogs_SN(day, day, dev, "A", getCheck("startDate", day, "endDate", day, "deviceId", dev, "sn", "A")).size());
		// The year chart gives one averaged row per month: March is (220+230+210)/3 = 220.0, and
		// April is the second row.
		ArrayList<WorkInfo> year = his.queryWorkYearChart(2024, dev, getCheck("year", 2024, "deviceId", dev));
		assertEquals(2, year.size());
		assertEquals("220.0", year.get(0).getInputVoltage());
		assertEquals(1, his.queryWorkMonthChart(2024, 3, dev, getCheck("year", 2024, "month", 3, "deviceId", dev)).size());
		// The day chart averages per hour: hour 10 gives (220+230)/2 = 225.0, and hour 11 is
		// stamped at the top of the hour.
		ArrayList<WorkInfo> hours = his.queryWorkDayChart(day, dev, getCheck("queryDate", day, "queryDate", day, "deviceId", dev));
		assertEquals(2, hours.size());
		assertEquals("225.0", hours.get(0).getInputVoltage());
		assertEquals(at("2024-03-10 11:00:00"), hours.get(1).getCurrentTime());
		// The hour chart averages per minute; both A rows fall at 10:15, so a single 225.0 row
		// comes back.
		ArrayList<WorkInfo> mins = his.queryWorkHourChart(day, 10, dev, getCheck("queryDate", day, "hour", 10, "deviceId", dev));
		assertEquals(1, mins.size());
		assertEquals("225.0", mins.get(0).getInputVoltage());
		// B has no rows in hour 10, so its list is empty, not null.
		assertEquals(0, his.queryWorkHourChart_SN(day, 10, dev, "B", getCheck("queryDate", day, "hour", 10, "deviceId", dev, "sn", "B")).size());
		assertEquals(Arrays.asList("A", "B"), his.getLogSNByPtid(dev, getCheck("deviceId", dev)));
		// The wrong checksum returns null and keeps the row.
		assertNull(his.removeWorkData(r3, "wrong"));
		assertEquals("success", his.removeWorkData(r3, getCheck("workId", r3)));
		// Removing a work row also removes its WORKDATA_INPUT row.
		assertEquals("0", sql("SELECT COUNT(*) FROM WORKDATA_INPUT WHERE WORKID=" + r3));
		assertEquals(2, his.queryCommLogs(day, day, dev, getCheck("startDate", day, "endDate", day, "deviceId", dev)).size());
	}

	// Events, their statistics, EMD data and the date format
	@Test
	public void eventsAndEmdHistory() throws Exception {
		int dev = device("h2", "127.0.0.92", "SNMPP00", 0);
		// Events: 1001/A on the 10th, 1001/B on the 11th, 2002/A on the 20th.
		event(dev, "1001", "A", "2024-03-10 09:00:00");
		event(dev, "1001", "B", "2024-03-11 09:00:00");
		event(dev, "2002", "A", "2024-03-20 09:00:00");
		Date s = at("2024-03-10 00:00:00"), e = at("2024-03-11 00:00:00"), s2 = at("2024-03-20 00:00:00");
		assertNull(his.queryPortEvents(s, e, dev, "wrong"));
		// Covers the 10th through the 11th inclusive, newest first, so B's event is first.
		ArrayList<EventInfo> ev = his.queryPortEvents(s, e, dev, getCheck("startDate", s, "endDate", e, "deviceId", dev));
		assertEquals(2, ev.size());
		assertEquals("B", ev.get(0).getSn());
		assertEquals(1, his.queryPortEvents_SN(s, e, dev, "A", getCheck("startDate", s, "endDate", e, "deviceId", dev, "sn", "A")).size());
		// Period A covers the 10th–11th and period B only the 20th: 1001 counts 2 and 0, and 2002
		// counts 1 in B.
		ArrayList<EventStatis> st = his.queryPortEventStatis(s, e, s2, s2, dev,
				getCheck("startADate", s, "endADate", e, "startBDate", s2, "endBDate", s2, "deviceId", dev));
		assertEquals("1001:2:0", st.get(0).getEventId() + ":" + st.get(0).getCountA() + ":" + st.get(0).getCountB());
		assertEquals(1, st.get(1).getCountB());
		assertEquals(Arrays.asList("A", "B"), his.getEventSNByPortPID(dev, getCheck("deviceId", dev)));
		// This is B's event, so after removing it only A has events left.
		int rec = ev.get(0).getF_recno();
		assertEquals("success", his.removeEvent(rec, getCheck("recordId", rec)));
		assertEquals(Arrays.asList("A"), his.getEventSNByPortPID(dev, getCheck("deviceId", dev)));

		exec("INSERT INTO EMDDATA(EMDID, RECORDTIME, TEMPERATURE, HUMIDITY, SMOG) VALUES('EMD-X','2024-03-10 09:00:00',21.5,40,0),('EMD-X','2024-03-10 10:00:00',22,41,0),('EMD-Y','2024-03-10 10:00:00',30,50,1)");
		Date end = at("2024-03-10 23:59:59");
		// The end is the last second of the day so that both EMD-X rows fall inside; EMD-Y is
		// filtered out by id.
		ArrayList<EmdData> data = his.selectEmdData(s, end, "EMD-X", getCheck("start", s, "end", end, "emdId", "EMD-X"));
		assertEquals(2, data.size());
		assertEquals(21.5, data.get(0).getTemperature(), 0.001);
		assertTrue(his.selectEmdids().contains("127.0.0.92"));
		int id = data.get(0).getF_recno();
		assertTrue(his.deleteEmdData(id, getCheck("f_recno", id)));
		// The second delete finds no row and reports false.
		assertFalse(his.deleteEmdData(id, getCheck("f_recno", id)));
		// The stored DD/MM/YYYY format comes back as a Java pattern with lowercase day and year
		// and the time appended.
		Config.setString("dateFormat", "DD/MM/YYYY");
		assertEquals("dd/MM/yyyy HH:mm:ss", his.getDateFormat());
	}

	/**
	 * Tables compared in full across the backup round trip; BATTERY_TEST_PLAN and WAKEUP_PLAN are
	 * checked apart on chosen columns.
	 */
	static final String[] TABLES = { "AREA", "DEVICE", "POWER_PLAN", "BUYINFO", "COMPUTER", "COMPUTERUPS", "EMDCONFIG",
			"EMDINFO", "event_config", "EVENTSRECORD", "MODBUSSET", "SNMPConfig", "SNMPPWD" };

	/**
	 * Renders a table as its rows joined with '|' and sorted one per line, so the comparison
	 * ignores row order; CONCAT_WS drops NULLs, so a NULL and an absent value look the same.
	 */
	static String rows(String table) throws Exception {
		// DEVICE is limited to a fixed column list; the other tables take every column from
		// information_schema in declared order.
		String cols = table.equals("DEVICE") ? "F_RECNO,NAME,PORTNAME,PTID,AREA,X,Y,IOPHASE,DUALINPUT"
				: sql("SELECT GROUP_CONCAT(COLUMN_NAME ORDER BY ORDINAL_POSITION) FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='viewpowerpro' AND TABLE_NAME='" + table + "'");
		// The session limit is raised because GROUP_CONCAT truncates long results at its default
		// length.
		exec("SET SESSION group_concat_max_len=1000000");
		return sql("SELECT GROUP_CONCAT(r ORDER BY r SEPARATOR '\n') FROM (SELECT CONCAT_WS('|'," + cols + ") r FROM " + table + ") t");
	}

	// The backup file restores every exported table into an emptied database
	@Test
	public void exportImportRoundTrip() throws Exception {
		// Fixtures mix NULLs, empty strings and at least two rows per table, so the import must
		// bring back every row exactly.
		exec("INSERT INTO AREA(NAME) VALUES('r1'),('r2')");
		int dev = device("x1", "127.0.0.95", "SNMPP00", 1);
		device("x2", "COM5", "MODBUSP01", 0);
		exec("INSERT INTO POWER_PLAN(PORTNAME,CYCLE,PLANWEEK,OFFTIME,ONTIME) VALUES('COM5',1,0,NULL,NULL),('COM6',2,1,'2024-01-01 10:00:00','2024-01-01 11:00:00')");
		exec("INSERT INTO BATTERY_TEST_PLAN(PORTNAME,CYCLE,PLANWEEK,PLANTIME) VALUES('COM5',1,0,'2024-01-01 10:00:00'),('COM6',1,2,'2024-01-02 10:00:00')");
		exec("INSERT INTO BUYINFO VALUES('" + dev + "','2024-01-01 00:00:00',NULL,1,2,3,'X',0),('77',NULL,NULL,0,0,0,'Y',1)");
		exec("INSERT INTO COMPUTER(IPADDRESS,COMPUTERNAME,MACADDRESS) VALUES('127.0.0.96','pc','AA'),('127.0.0.97','pc2','')");
		exec("INSERT INTO COMPUTERUPS VALUES('127.0.0.96'," + dev + "),('127.0.0.97'," + dev + ")");
		exec("INSERT INTO EMDINFO VALUES('E1',1,1,'hot'),('E2',2,2,'smoke')");
		exec("INSERT INTO EMDCONFIG VALUES('EMD-R',1,'E1'),('EMD-R',2,'E2')");
		exec("INSERT INTO event_config VALUES('1001',1,1,0,1,0,0,0,0,0,'b',1,2,3,4,5,'a@x.org',''),('1002',2,0,1,0,0,0,0,0,1,'',0,0,0,0,0,'','1')");
		event(dev, "1001", "S", "2024-01-01 10:00:00");
		event(dev, "1002", "S", "2024-01-02 10:00:00");
		exec("INSERT INTO MODBUSSET VALUES('COM5',9600,0,1,8,'2',0),('COM6',2400,1,1,7,'',0)");
		exec("INSERT INTO SNMPConfig VALUES('127.0.0.95','','','','','','',0,0,0,'public'),('127.0.0.98','MD5','DES','a','b','u','c',1,1,1,'')");
		exec("INSERT INTO SNMPPWD VALUES('AA:01','p1'),('AA:02','p2')");
		exec("INSERT INTO WAKEUP_PLAN(IPADDRESS,MACADDRESS,CYCLE,PLANMONTH,PLANDATE,PLANWEEK,PLANTIME) VALUES('127.0.0.96','AA',1,0,0,0,'2024-01-01 10:00:00')");
		String before[] = new String[TABLES.length];
		for (int i = 0; i < TABLES.length; i++) {
			before[i] = rows(TABLES[i]);
			// GROUP_CONCAT over an empty table gives NULL, so this checks that every table was
			// seeded.
			assertNotNull(TABLES[i], before[i]);
		}
		String tests = sql("SELECT GROUP_CONCAT(PORTNAME,PLANTIME ORDER BY PORTNAME) FROM BATTERY_TEST_PLAN");
		String wakeups = sql("SELECT GROUP_CONCAT(IPADDRESS,MACADDRESS,CYCLE,PLANTIME) FROM WAKEUP_PLAN");
		File dir = Files.createTempDirectory("bak").toFile();
		// During export the path is a directory ending in a separator; the file ViewPowerPro_bakup
		// is written inside it.
		ExportAndImport.path = dir.getPath() + File.separator;
		ExportAndImport.execExport();
		File file = new File(dir, "ViewPowerPro_bakup");
		assertTrue(file.length() > 0);
		for (String t : TABLES) {
			exec("DELETE FROM " + t);
		}
		exec("DELETE FROM BATTERY_TEST_PLAN");
		exec("DELETE FROM WAKEUP_PLAN");
		// trapport is changed before the import, which must restore the exported value of 162.
		Config.setString("trapport", "999");
		// For import the path names the backup file itself.
		ExportAndImport.path = file.getPath();
		ExportAndImport.importConfiguration();
		for (int i = 0; i < TABLES.length; i++) {
			assertEquals(TABLES[i], before[i], rows(TABLES[i]));
		}
		assertEquals(tests, sql("SELECT GROUP_CONCAT(PORTNAME,PLANTIME ORDER BY PORTNAME) FROM BATTERY_TEST_PLAN"));
		assertEquals(wakeups, sql("SELECT GROUP_CONCAT(IPADDRESS,MACADDRESS,CYCLE,PLANTIME) FROM WAKEUP_PLAN"));
		assertEquals("162", Config.getString("trapport"));

		// a missing backup, or one without areas and computers, leaves them; a malformed one reports false
		ExportAndImport.path = new File(dir, "missing").getPath();
		ExportAndImport.importConfiguration();
		File part = new File(dir, "part");
		// This file carries only an empty dbconfig section.
		Files.write(part.toPath(), "dbconfig#equal#{}#separatorchar#".getBytes());
		ExportAndImport.path = part.getPath();
		ExportAndImport.importConfiguration();
		assertEquals(before[0], rows("AREA"));
		assertEquals(before[4], rows("COMPUTER"));
		// execImport is expected to work from ExportAndImport.map; putting truncated JSON there
		// for SNMPPWD makes it return false.
		ExportAndImport.map.put("SNMPPWD", "[{");
		assertFalse(ExportAndImport.execImport());
	}

	// Start-up limits keep the newest rows; devices of a vanished area go back to 0,0
	@Test
	public void limitsAndAreaReset() throws Exception {
		int dev = device("l1", "127.0.0.99", "SNMPP00", 0);
		for (int i = 0; i < 5; i++) {
			// Five work rows with input voltages 10–14, and events 3000–3004, dated Feb 1 to Feb
			// 5.
			work(dev, "L", "2024-02-0" + (i + 1) + " 10:00:00", "1" + i);
			event(dev, "300" + i, "L", "2024-02-0" + (i + 1) + " 10:00:00");
		}
		String newest = sql("SELECT MAX(F_RECNO) FROM WORKDATA");
		Config.setString("dataLimit", "3");
		Config.setString("eventLimit", "2");
		// The limits are read back through Config; work rows are cut to the 3 newest, their
		// WORKDATA_OUTPUT rows with them, and events to the 2 newest, 3003 and 3004.
		new WorkDataDao().limitRecord(Config.getInt("dataLimit"));
		new EventDao().limitRecord(Config.getInt("eventLimit"));
		assertEquals("3", sql("SELECT COUNT(*) FROM WORKDATA"));
		assertEquals("3", sql("SELECT COUNT(*) FROM WORKDATA_OUTPUT"));
		assertEquals(newest, sql("SELECT MAX(F_RECNO) FROM WORKDATA"));
		assertEquals("3003,3004", sql("SELECT GROUP_CONCAT(EVENTID ORDER BY EVENTID) FROM EVENTSRECORD"));
		// A limit above the row count deletes nothing.
		new EventDao().limitRecord(10);
		assertEquals("2", sql("SELECT COUNT(*) FROM EVENTSRECORD"));

		exec("INSERT INTO AREA(NAME) VALUES('kept')");
		String kept = sql("SELECT MAX(F_RECNO) FROM AREA");
		int in = device("l2", "127.0.0.100", "SNMPP00", Integer.parseInt(kept));
		// Area 999 has no AREA row; resetAllAreaXY must send this device to area 0 at 0,0 while
		// the device in the existing area keeps 5,6.
		int gone = device("l3", "127.0.0.101", "SNMPP00", 999);
		exec("UPDATE DEVICE SET X=5, Y=6 WHERE F_RECNO IN (" + in + "," + gone + ")");
		DeviceDao.resetAllAreaXY();
		assertEquals(kept + "|5|6", sql("SELECT CONCAT_WS('|',AREA,X,Y) FROM DEVICE WHERE F_RECNO=" + in));
		assertEquals("0|0|0", sql("SELECT CONCAT_WS('|',AREA,X,Y) FROM DEVICE WHERE F_RECNO=" + gone));
	}
}
