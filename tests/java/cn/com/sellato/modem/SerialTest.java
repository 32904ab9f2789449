/*
 * Tests the service's serial ports over two pseudo-terminal pairs made by ptyPair, with the
 * service on one end and a helper on the far end. One pair carries a GSM modem and the other a
 * serial Modbus UPS. up() starts the service with its poll, scan and record intervals set to 1. It
 * then registers the UPS port as a MODBUSSET, so polling begins before any test runs. Tests run in
 * name order: t4 uses the DEVICE row that t2 waits for and the modem helper that t3 starts.
 */
package cn.com.sellato.modem;

import static cn.com.sellato.ServiceFixture.*;
import static org.junit.Assert.*;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.rmiInterface.SystemServiceInterface;

import java.util.List;

import net.wimpi.modbus.ModbusCoupler;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SerialTest {

	/**
	 * The service opens these names; the helpers open the names with -far appended.
	 */
	static final String MODEM = "/tmp/ttyS-sellato", UPS = "/tmp/ttyS-sellato-mb";
	static StringBuffer out;
	static SystemServiceInterface sys;

	@BeforeClass
	public static void up() throws Exception {
		out = out();
		assertTrue(ptyPair(MODEM, MODEM + "-far"));
		assertTrue(ptyPair(UPS, UPS + "-far"));
		standInMain("standin.ModbusSerialUps", UPS + "-far", SerialTest.class.getResource("/standin/modbus-p02.txt").getPath());
		start("PollintervaltimeofUPS", "1", "SNMPscanintervaltime", "1", "dataRecordInterval", "1");
		sys = lookup("system");
		ModbusSet set = new ModbusSet();
		set.setPortName(UPS);
		set.setBaudrate(9600);
		set.setDataBit(8);
		set.setStopBit(1);
		set.setParity(0);
		set.setDeviceIds("1");
		assertTrue(sys.addModbusSet(List.of(set), ""));
	}

	/**
	 * Returns the used flag of the named port, or null when getLocalComs does not list it.
	 */
	static Boolean used(String port) throws Exception {
		for (LocalComs c : sys.getLocalComs())
			if (c.getPortName().equals(port))
				return c.isUsed();
		return null;
	}

	static int device() throws Exception {
		String id = sql("SELECT F_RECNO FROM DEVICE WHERE PORTNAME='" + UPS + "' AND PTID='MODBUSP02'");
		// 0 means no DEVICE row yet, which t2 waits past.
		return id == null ? 0 : Integer.parseInt(id);
	}

	// Both pty ports listed, only the polled Modbus port marked used; getPorts has it
	@Test
	public void t1LocalComs() throws Exception {
		assertTrue(waitFor(() -> used(UPS), 20));
		// Boolean.FALSE rather than null, so the modem port must be listed but not in use.
		assertEquals(Boolean.FALSE, used(MODEM));
		assertTrue(sys.getPorts().toString(), sys.getPorts().contains(UPS));
	}

	// The MODBUSSET row's serial UPS is polled and its register values recorded
	@Test
	public void t2ModbusSerialPolled() throws Exception {
		assertTrue(waitFor(() -> device() > 0, 20));
		// Waits for the first WORKDATA row before reading values from it.
		assertTrue(waitFor(() -> sql("SELECT BATTERYVOLTAGE FROM WORKDATA WHERE DEVICEID=" + device()) != null, 15));
		assertEquals("109.2", sql("SELECT BATTERYVOLTAGE FROM WORKDATA WHERE DEVICEID=" + device()));
		assertEquals("28.5", sql("SELECT TEMPERATURE FROM WORKDATA WHERE DEVICEID=" + device()));
	}

	// No modem answers -> failure; text mode to each number, then PDU mode -> success
	@Test
	public void t3TestSms() throws Exception {
		SmsInfo sms = new SmsInfo();
		sms.setComPort(MODEM);
		sms.setBit("9600");
		// The number list has a space after the comma and ends with a comma; the lines expected
		// below still show one clean send per number.
		sms.setMobileNums("+4912345, 0171,");
		// The modem helper is not running yet, so nothing answers and the test fails.
		assertEquals("failure", sys.testSms(sms, ""));
		standInMain("standin.GsmModem", MODEM + "-far");
		assertEquals("success", sys.testSms(sms, ""));
		assertTrue(out.toString(), out.toString().contains("SMS (text) to +4912345: send test success\n"));
		assertTrue(out.toString().contains("SMS (text) to 0171: send test success\n"));
		// PDU mode adds by pdu to the logged line.
		sms.setPdu(true);
		sms.setMobileNums("+4912345");
		assertEquals("success", sys.testSms(sms, ""));
		assertTrue(out.toString(), out.toString().contains("SMS (pdu) to +4912345: send test success by pdu\n"));
		// A port that no pty created gives failure.
		sms.setComPort("/tmp/ttyS-sellato-none");
		assertEquals("failure", sys.testSms(sms, ""));
	}

	// Utility failure of the serial UPS sends the event's SMS through the modem
	@Test
	public void t4EventSms() throws Exception {
		// Starts from the stored settings and changes only the modem fields.
		SmsInfo sms = sys.getSmsInfo();
		sms.setComPort(MODEM);
		sms.setBit("9600");
		sms.setPdu(true);
		sms.setMobileNums("5550101");
		sys.updateSmsInfo(sms, "");
		int dev = device();
		// Event 1001 for this device is loaded, given the number and stored again.
		EletricEvent ev = sys.getEventConfigById("1001", dev, "");
		ev.setEventId("1001");
		ev.setDeviceId(dev);
		ev.setMobileStr("5550101");
		sys.setEventConfig(ev, "");
		// Writing 0x0080 into register 181 of the ModbusCoupler process image must lead to the
		// event's SMS, whose text names the UPS port.
		ModbusCoupler.getReference().getProcessImage().getRegister(181).setValue(0x0080);
		assertTrue(out.toString(), waitFor(() -> out.toString().contains("SMS (pdu) to 5550101: " + UPS), 30));
	}
}
