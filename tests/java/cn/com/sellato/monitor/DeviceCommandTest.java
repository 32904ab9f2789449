/*
 * Checks the config and control RMI services against three UPS helpers run as child processes:
 * SNMP agents at P02 and P33 loaded from different data files, and a Modbus TCP UPS at MB on port
 * 5020. Each call is judged by reading the device back directly, through snmp() for the agents and
 * reg() for Modbus registers, and by rows in EVENTSRECORD found through event(). Calls that take a
 * checksum get it from Checksum.getCheck over the same name and value pairs. A wrong checksum must
 * fail without touching the device. up() waits until the service lists all three devices, so no
 * test runs before polling has found them.
 */
package cn.com.sellato.monitor;

import static cn.com.sellato.ServiceFixture.*;
import static org.junit.Assert.*;

import cn.com.sellato.communicate.modbus.ModbusTCPHandler;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.snmp4j.SnmpUtilV2;
import cn.com.sellato.utilities.Checksum;

import net.wimpi.modbus.procimg.SimpleRegister;

import org.junit.BeforeClass;
import org.junit.Test;

public class DeviceCommandTest {

	static final String P02 = "127.0.0.2", P33 = "127.0.0.3", MB = "127.0.0.4";

	@BeforeClass
	public static void up() throws Exception {
		child("standin.SnmpUpsAgent", P02, "161", "standin/ups-p02.txt");
		child("standin.SnmpUpsAgent", P33, "161", "standin/ups-p33.txt");
		child("standin.ModbusTcpUps", MB, "5020", "standin/modbus-p02.txt");
		// SnmpIps names both agents, while the Modbus UPS is added through the MODBUSSET row
		// below.
		start("PollintervaltimeofUPS", "1", "SNMPscanintervaltime", "1", "trapport", "16201", "SnmpIps", P02 + ";" + P33);
		exec("INSERT INTO MODBUSSET(PORTNAME, TCPPORT, DEVICEIDS) VALUES('" + MB + "', 5020, '1')");
		SystemServiceInterface sys = lookup("system");
		assertTrue(waitFor(() -> sys.selectDeviceList().size() == 3, 20));
	}

	/**
	 * Opens a session with an empty community and returns the value's toString.
	 */
	static String snmp(String ip, String sub) throws Exception {
		SnmpUtilV2 u = new SnmpUtilV2();
		u.initComm(ip, 161, "");
		return u.get(".1.3.6.1.4.1.43943" + sub).toString();
	}

	static int reg(int ref) throws Exception {
		// Opens a new connection to unit 1 for each read and closes it in finally, even when the
		// read throws.
		ModbusTCPHandler h = new ModbusTCPHandler(MB, 5020, 1);
		try {
			return h.readMultipleRegisters(ref, 1)[0].getValue();
		} finally {
			h.close();
		}
	}

	/**
	 * Joins to DEVICE so that events are found by address rather than by device id.
	 */
	static boolean event(String ip, String eventId) throws Exception {
		return sql("SELECT e.EVENTID FROM EVENTSRECORD e JOIN DEVICE d ON d.F_RECNO=e.DEVICEID WHERE d.PORTNAME='" + ip + "' AND e.EVENTID='" + eventId + "'") != null;
	}

	// Gets and sets reach the stand-ins; an unsupported call is refused; a wrong csum fails
	@Test
	public void configOnDevices() throws Exception {
		ConfigServiceInterface cfg = lookup("config");
		// The checksum covers portName and value, in that order.
		assertEquals("success", cfg.setBypassHighVoltage(P33, 260, Checksum.getCheck("portName", P33, "value", 260)));
		// 260 reads back from the agent as 2600, ten times the value passed.
		assertEquals("2600", snmp(P33, ".1.1.11.21"));
		assertEquals(260, cfg.getBypass(P33, Checksum.getCheck("portName", P33)).getBypassHighVoltage());
		assertEquals("success", cfg.setConverterModeOutFre(P33, 60, Checksum.getCheck("portName", P33, "value", 60)));
		assertEquals(60, cfg.getParameterSettings(P33, Checksum.getCheck("portName", P33)).getConverterModeOutFre());
		assertEquals("success", cfg.setBypassHighVoltage(MB, 250, Checksum.getCheck("portName", MB, "value", 250)));
		// On Modbus the same setting lands in register 848 as passed.
		assertEquals(250, reg(848));
		assertEquals(250, cfg.getBypass(MB, Checksum.getCheck("portName", MB)).getBypassHighVoltage());
		assertEquals("success", cfg.setBatn(MB, 10, Checksum.getCheck("portName", MB, "value", 10)));
		assertEquals(10, cfg.getBatteryNumber(MB, Checksum.getCheck("portName", MB)).getBatn());
		// With a bad checksum the set fails and the get returns null, and register 848 still holds
		// 250.
		assertEquals("failure", cfg.setBypassHighVoltage(MB, 240, "bad"));
		assertNull(cfg.getBypass(MB, "bad"));
		assertEquals(250, reg(848));
		// setDefault fails on the Modbus device even with a valid checksum.
		assertEquals("failure", cfg.setDefault(MB, Checksum.getCheck("portName", MB)));
		assertNull(cfg.getHighEfficiencyVoltage(P02, Checksum.getCheck("portName", P02)));
		// An address with no monitored device fails.
		assertEquals("failure", cfg.setBatn("127.0.0.99", 1, Checksum.getCheck("portName", "127.0.0.99", "value", 1)));
	}

	// A UPS reporting protocol 0 is monitored as MODBUSP00, with the buy info stored for its device; on battery its
	// battery-low bit (status 1 bit 9) gives 4001
	@Test
	public void modbusP00() throws Exception {
		Process p00 = child("standin.ModbusTcpUps", "127.0.0.5", "5020", "standin/modbus-p02.txt");
		ModbusTCPHandler ups = new ModbusTCPHandler("127.0.0.5", 5020, 1);
		// Waits until the new helper answers with a protocol id.
		assertTrue(waitFor(() -> ups.getProtocolID() != null, 10));
		// Writes 0 to the protocol register; the DEVICE row seeded below says MODBUSP02, and the
		// service must change it to MODBUSP00.
		ups.writeSingleRegister(ModbusTCPHandler.PROTOCOL_REGISTER, new SimpleRegister(0));
		exec("INSERT INTO DEVICE(PORTNAME, NAME, PTID) VALUES('127.0.0.5', '127.0.0.5', 'MODBUSP02')");
		// BUYINFO needs the device id, so the DEVICE row is inserted first.
		exec("INSERT INTO BUYINFO(DEVICEID, UPS_PN, BATTERY_LIFETIME) VALUES(" + deviceId("127.0.0.5") + ", 'PN-5', 36)");
		exec("INSERT INTO MODBUSSET(PORTNAME, TCPPORT, DEVICEIDS) VALUES('127.0.0.5', 5020, '1')");
		ConfigServiceInterface cfg = lookup("config");
		assertTrue(waitFor(() -> cfg.getBuyInfo("127.0.0.5", Checksum.getCheck("portName", "127.0.0.5")) != null, 20));
		assertEquals("PN-5", cfg.getBuyInfo("127.0.0.5", Checksum.getCheck("portName", "127.0.0.5")).getUpsPn());
		assertEquals("MODBUSP00", sql("SELECT PTID FROM DEVICE WHERE PORTNAME='127.0.0.5'"));
		// 'B' << 8 is 0x4200, the letter in the high byte of register 208, which must give event
		// 9007 but not 4001.
		ups.writeSingleRegister(208, new SimpleRegister('B' << 8));
		assertTrue(waitFor(() -> event("127.0.0.5", "9007"), 10));
		assertFalse(event("127.0.0.5", "4001"));
		// 0x8000 >> 9 is 0x0040, bit 9 when 0x8000 is counted as bit 0.
		ups.writeSingleRegister(181, new SimpleRegister(0x8000 >> 9));
		assertTrue(waitFor(() -> event("127.0.0.5", "4001"), 10));
		ups.close();
		// a failed read gives no settings
		p00.destroy();
		// Waits for the helper to exit, so the reads below find no device answering.
		p00.waitFor();
		assertNull(cfg.getBypass("127.0.0.5", Checksum.getCheck("portName", "127.0.0.5")));
		assertNull(cfg.getHighEfficiencyVoltage("127.0.0.5", Checksum.getCheck("portName", "127.0.0.5")));
	}

	// Control commands reach the stand-ins, answer success or failure, and record their events
	@Test
	public void controlCommands() throws Exception {
		ControlServiceInterface c = lookup("control");
		// The switch commands need a valid checksum, while the other commands here pass an empty
		// one.
		assertEquals("failure", c.offSwitchCtrl(MB, "bad"));
		assertEquals("success", c.onSwitchCtrl(MB, Checksum.getCheck("portName", MB)));
		assertEquals("success", c.offSwitchCtrl(MB, Checksum.getCheck("portName", MB)));
		assertEquals("success", c.cancelSwitchCtrl(MB, ""));
		assertEquals("success", c.offBuzzerCtrl(MB, ""));
		// Turning the buzzer off leaves register 89 at 0.
		assertEquals(0, reg(89));
		assertEquals("success", c.onBuzzerCtrl(MB, ""));
		assertEquals("success", c.onBypassCtrl(MB, ""));
		assertEquals("success", c.offBypassCtrl(MB, ""));
		assertEquals("success", c.tenSencondsBatteryTestCtrl(MB, ""));
		assertEquals("success", c.munitesBatteryTestCtrl(MB, 5f, ""));
		// The minutes battery test writes 5 into register 92.
		assertEquals(5, reg(92));
		assertEquals("success", c.deepBatteryTestCtrl(MB, ""));
		assertEquals("success", c.cancelBatteryTestCtrl(MB, ""));
		assertEquals("success", c.turnToBypass(MB, Checksum.getCheck("portName", MB)));
		assertEquals("success", c.onOutletCtrl(MB, "2", 0, ""));
		assertEquals("success", c.offOutletCtrl(MB, "3", 0, ""));
		assertEquals(3, reg(97));
		// For argument 1 the answer is 1success.
		assertEquals("1success", c.rectifierInverterCtrl(MB, 1, ""));
		// The register number is the assertion message, so a failure names the register.
		for (int r : new int[] { 86, 87, 88, 89, 90, 91, 93, 94, 95, 96, 98 })
			assertEquals("" + r, r == 90 ? 0 : r == 96 ? 2 : 1, reg(r));
		for (String e : new String[] { "6004", "6003", "4009", "4010" })
			assertTrue(e, event(MB, e));
		assertEquals("success", c.onBuzzerCtrl(P02, ""));
		// On SNMP the same buzzer command sets sub-OID .1.1.8.4 to 1.
		assertEquals("1", snmp(P02, ".1.1.8.4"));
		assertEquals("success", c.onSwitchCtrl(P02, Checksum.getCheck("portName", P02)));
		assertEquals("1", snmp(P02, ".1.1.8.1"));
		assertTrue(event(P02, "6004"));
		assertEquals("success", c.turnToBypass(P33, Checksum.getCheck("portName", P33)));
		assertEquals("failure", c.turnToBypass(P33, "bad"));
		// setParameter's checksum uses the names arg0 and arg1; BatTT fails even with a valid
		// checksum, and a bad checksum gives null rather than failure.
		assertEquals("failure", c.setParameter(MB, "BatTT", "10", Checksum.getCheck("arg0", MB, "arg1", "10")));
		assertNull(c.setParameter(MB, "BULKV", "10", "bad"));
		assertEquals("failure", c.onSwitchCtrl("127.0.0.99", Checksum.getCheck("portName", "127.0.0.99")));
	}
}
