package cn.com.sellato.work;

import static cn.com.sellato.ServiceFixture.*;
import static org.junit.Assert.*;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.utilities.Checksum;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.wimpi.modbus.facade.ModbusTCPMaster;
import net.wimpi.modbus.procimg.SimpleRegister;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlansTest {

	static final String UPS = "127.0.0.31";
	static StringBuffer out;
	static File backupDir;
	static int dev;

	@BeforeClass
	public static void up() throws Exception {
		out = out();
		standInMain("standin.WakeListener", "9");
		child("standin.ModbusTcpUps", UPS, "5021", "standin/modbus-p02.txt");
		start();
		for (String k : new String[] { "PollintervaltimeofUPS", "SNMPscanintervaltime" })
			Config.setString(k, "1");
		Config.setString("wakeAddress", "127.0.0.1");
		exec("INSERT INTO MODBUSSET(PORTNAME, TCPPORT, DEVICEIDS) VALUES('" + UPS + "', 5021, '1')");
		Thread.sleep(1500);
		udp("closeAllSNMP", 500);
		CommConnector.getInstance().start();
		assertTrue(waitFor(() -> sql("SELECT F_RECNO FROM DEVICE WHERE PORTNAME='" + UPS + "'") != null, 20));
		dev = deviceId(UPS);
	}

	/**
	 * Relies on up() having set dev first.
	 */
	static int count(String event) throws Exception {
		return events(dev, event);
	}

	static void write(ModbusTCPMaster m, int ref, int value) throws Exception {
		m.writeSingleRegister(ref, new SimpleRegister(value));
	}

	// Power (monthly, dated today), test and wake-up plans at their minute, test end recorded, battery warning once, backup written
	@Test
	public void plansRun() throws Exception {
		Calendar at = Calendar.getInstance();
		// Picks the next whole minute, or the one after when under 15 seconds remain, so the plans
		// are saved before they fall due: at 10:04:50 m1 is 10:06:00, at 10:04:20 it is 10:05:00;
		// m2 follows one minute later.
		at.add(Calendar.MINUTE, at.get(Calendar.SECOND) > 45 ? 2 : 1);
		at.set(Calendar.SECOND, 0);
		Date m1 = at.getTime();
		at.add(Calendar.MINUTE, 1);
		Date m2 = at.getTime();
		ControlServiceInterface control = lookup("control");
		PowerPlan power = new PowerPlan();
		power.setPortName(UPS);
		power.setCycle(UpsScheduler.MONTHLY);
		power.setOffTime(m1);
		power.setOnTime(m2);
		assertNotNull(control.addPowerPlan(power, ""));
		TestPlan test = new TestPlan();
		test.setPortName(UPS);
		test.setCycle(UpsScheduler.ONCE);
		test.setPlanTime(m1);
		assertNotNull(control.addTestPlan(test, ""));
		WakeupPlan wake = new WakeupPlan();
		wake.setCycle(UpsScheduler.WEEKLY);
		// Today's weekday makes the weekly cycle fall due today.
		wake.setPlanWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		wake.setPlanTime(m1);
		ArrayList<String> macs = new ArrayList<String>();
		// Each entry is an address, then ###, then a MAC; the listener output checked below must
		// name that MAC.
		macs.add("127.0.0.9###00:11:22:AA:BB:CC");
		// Unlike the other adds, this one passes a checksum computed over the list and the plan.
		assertNotNull(control.addWakeupPlan(macs, wake, Checksum.getCheck("ipMacList", macs, "plan", wake)));
		exec("INSERT INTO BUYINFO(DEVICEID, BATTERY_BUYDATE, BATTERY_LIFETIME) VALUES(" + dev + ", '2020-01-01', 24)");
		backupDir = Files.createTempDirectory("backup").toFile();
		Config.setString("dataBackupPath", backupDir.getPath());
		Config.setString("dataBackupInterval", "1");
		// The current minute as backup time with interval 1 makes a backup due at once.
		Config.setString("dataBackupTime", new SimpleDateFormat("HH:mm").format(new Date()));

		// The later check for exactly one 4015 shows it is recorded only once, not each poll.
		assertTrue(waitFor(() -> count("4015") == 1, 70));
		assertTrue(waitFor(() -> new File(backupDir, "ViewPowerPro_bakup").length() > 0, 40));
		assertTrue(Files.readString(new File(backupDir, "ViewPowerPro_bakup").toPath()).contains("BUYINFO"));
		assertTrue(waitFor(() -> count("6003") == 1 && count("4009") == 1, 80));
		assertTrue(out.toString().contains("WAKE 00:11:22:AA:BB:CC"));
		// No 6004 event may exist before the registers below are changed.
		assertEquals(0, count("6004"));
		ModbusTCPMaster ups = new ModbusTCPMaster(UPS, 5021);
		ups.connect();
		assertEquals(1, ups.readMultipleRegisters(87, 1)[0].getValue());
		assertEquals(1, ups.readMultipleRegisters(91, 1)[0].getValue());
		// 181 holds 0x0004 for three seconds before 182 is set to 0x8000 and 181 is cleared; 4011
		// and then 6004 must follow.
		write(ups, 181, 0x0004);
		Thread.sleep(3000);
		write(ups, 182, 0x8000);
		write(ups, 181, 0);
		assertTrue(waitFor(() -> count("4011") == 1, 10));
		assertTrue(waitFor(() -> count("6004") == 1, 70));
		assertEquals(1, ups.readMultipleRegisters(86, 1)[0].getValue());
		assertEquals(1, count("4015"));
		ups.disconnect();
	}

	// cycles: ONCE only on its date, WEEKLY only on its weekday, MONTHLY on its date, never off the minute;
	// power and test plans: MONTHLY and YEARLY on the day (and month) of the plan's own time
	@Test
	public void isDueRules() throws Exception {
		Calendar now = Calendar.getInstance();
		now.set(2026, Calendar.MARCH, 10, 8, 30, 20);
		Calendar t = (Calendar) now.clone();
		// The six-argument form takes month, day and weekday; month 3 matches Calendar.MARCH, so
		// months are counted from 1 here.
		assertTrue(UpsScheduler.isDue(now, UpsScheduler.ONCE, 0, 0, 0, t.getTime()));
		assertTrue(UpsScheduler.isDue(now, UpsScheduler.WEEKLY, 0, 0, Calendar.TUESDAY, t.getTime()));
		assertFalse(UpsScheduler.isDue(now, UpsScheduler.WEEKLY, 0, 0, Calendar.MONDAY, t.getTime()));
		assertTrue(UpsScheduler.isDue(now, UpsScheduler.YEARLY, 3, 10, 0, t.getTime()));
		assertFalse(UpsScheduler.isDue(now, UpsScheduler.MONTHLY, 0, 11, 0, t.getTime()));
		Calendar plan = (Calendar) now.clone();
		plan.add(Calendar.YEAR, -1);
		// The four-argument form takes day and month from the plan's time; a year earlier still
		// matches both.
		assertTrue(UpsScheduler.isDue(now, UpsScheduler.YEARLY, 0, plan.getTime()));
		// One month later the day still matches for MONTHLY, but the month no longer matches for
		// YEARLY.
		plan.add(Calendar.MONTH, 1);
		assertTrue(UpsScheduler.isDue(now, UpsScheduler.MONTHLY, 0, plan.getTime()));
		assertFalse(UpsScheduler.isDue(now, UpsScheduler.YEARLY, 0, plan.getTime()));
		plan.add(Calendar.DAY_OF_MONTH, 1);
		assertFalse(UpsScheduler.isDue(now, UpsScheduler.MONTHLY, 0, plan.getTime()));
		// A day later fails ONCE on the date, while DAILY matches on clock time; one more minute
		// fails DAILY too.
		t.add(Calendar.DAY_OF_MONTH, 1);
		assertFalse(UpsScheduler.isDue(now, UpsScheduler.ONCE, 0, 0, 0, t.getTime()));
		assertTrue(UpsScheduler.isDue(now, UpsScheduler.DAILY, 0, 0, 0, t.getTime()));
		t.add(Calendar.MINUTE, 1);
		assertFalse(UpsScheduler.isDue(now, UpsScheduler.DAILY, 0, 0, 0, t.getTime()));
	}
}
