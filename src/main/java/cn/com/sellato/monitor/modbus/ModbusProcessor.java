/*
 * Maps the MonitorProcesser control and setting calls onto single-register Modbus writes, and
 * reads capability and battery registers into the shared capability and batteryNumber state. Every
 * write goes through write, which catches any failure, logs it, and returns false. command turns
 * that result into ACK/NAK for actions, and set turns it into SUCCESS/FAILURE for settings.
 * Because of this, the setters declared with throws IOException report failure by their return
 * value. toBits, getWarnings and setWarningStatus convert register bits and flag lists for the
 * subclasses that poll.
 */
package cn.com.sellato.monitor.modbus;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.modbus.ModbusTCPHandler;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.utilities.StrConvert;

import java.io.IOException;
import java.util.List;

import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;
import net.wimpi.modbus.util.BitVector;

/**
 * Processor of a UPS on Modbus TCP. Holding registers: 0-3 warning flags, 170-182 status,
 * 188-192 battery, 208 mode letter, 836-837 capability flags, 838 outlet flags, 842-843 high
 * efficiency limits, 846-849 bypass limits. A command is a write of one register: 86 on, 87 off,
 * 88 cancel shutdown, 89 buzzer (1/0), 90 bypass (1/0), 91 ten-second test, 92 test of n minutes,
 * 93 cancel test, 94 deep test, 95 to bypass, 96/97 outlet n on/off, 98 rectifier/inverter unit.
 */
public abstract class ModbusProcessor extends MonitorProcesser {

	/** Capability letters in the bit order of registers 836-837. */
	private static final String CAPABILITY_LETTERS = "PBROSVENGDHCFTJKILQWAZcbelmjoU";

	protected int acFlag = 0;
	protected String lastWarnings = "";
	protected boolean lastSelfTestProgress = false;

	public ModbusProcessor(CommunicateHandlerInterface modbus) {
		super(modbus);
	}

	@Override
	public void setVoltronicProtocol(IProtocol protocol) {
		_protocol = protocol;
	}

	public ModbusTCPHandler getModBusHandler() {
		// The cast throws ClassCastException unless the handler given to the constructor is a
		// ModbusTCPHandler.
		return (ModbusTCPHandler) _handler;
	}

	/** The registers' bits, bit 0 of the first register first. */
	protected static BitVector toBits(Register[] regs) {
		// Register r fills bits 16*r to 16*r+15. With two registers, bit 17 is bit 1 of the second
		// register; an empty array gives a zero-length vector.
		BitVector bits = new BitVector(16 * regs.length);
		bits.toggleAccess(true);
		for (int r = 0; r < regs.length; r++) {
			BitVector one = new BitVector(16);
			one.setBytes(regs[r].toBytes(), 16);
			one.toggleAccess(true);
			for (int i = 0; i < 16; i++) {
				bits.setBit(16 * r + i, one.getBit(i));
			}
		}
		return bits;
	}

	@Override
	protected void queryCapability() throws Exception {
		// Capability letter i is enabled by bit i across registers 836-837, so letters past the
		// sixteenth come from 837. A failed read throws before any letter is changed.
		BitVector bits = toBits(getModBusHandler().readMultipleRegisters(836, 2));
		for (int i = 0; i < CAPABILITY_LETTERS.length(); i++) {
			capability.setEnable(CAPABILITY_LETTERS.substring(i, i + 1), bits.getBit(i));
		}
	}

	/** The warning flags as a '0'/'1' string, flag 0 first. */
	protected String getWarnings(List<Boolean> warnStatus) {
		StringBuilder sb = new StringBuilder();
		for (Boolean b : warnStatus) {
			// Null entries count as clear, e.g. [true, null, false] gives "100".
			sb.append(Boolean.TRUE.equals(b) ? '1' : '0');
		}
		return sb.toString();
	}

	/** Each set flag i shows warning "a"+i. */
	protected void setWarningStatus(List<Boolean> warnStatus) {
		// Every index is written both ways, so a flag that was set earlier and is now clear has
		// its warning removed; flag 3 set adds "a3".
		for (int i = 0; i < warnStatus.size(); i++) {
			if (Boolean.TRUE.equals(warnStatus.get(i))) {
				workInfo.addWarning("a" + i);
			} else {
				workInfo.removeWarning("a" + i);
			}
		}
	}

	/**
	 * Any exception, not just an I/O failure, is logged with the register and the handler's IP and
	 * turned into false.
	 */
	private boolean write(int ref, int value) {
		try {
			getModBusHandler().writeSingleRegister(ref, new SimpleRegister(value));
			return true;
		} catch (Exception e) {
			logger.error("Modbus write " + ref + " of " + _handler.getIP() + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Used for actions; its reply is ACK or NAK.
	 */
	private String command(int ref, int value) {
		return write(ref, value) ? ACK : NAK;
	}

	/**
	 * Used for settings and parameters; its reply is SUCCESS or FAILURE.
	 */
	private String set(int ref, int value) {
		return write(ref, value) ? SUCCESS : FAILURE;
	}

	@Override
	public String onSwitchCtrlOntime() {
		return command(86, 1);
	}

	@Override
	public String offSwitchCtrlOntime() {
		return command(87, 1);
	}

	@Override
	public String cancelSwitchCtrl() {
		return command(88, 1);
	}

	@Override
	public String onBuzzerCtrl() {
		return command(89, 1);
	}

	@Override
	public String offBuzzerCtrl() {
		return command(89, 0);
	}

	@Override
	public String onBypassCtrl() {
		return command(90, 1);
	}

	@Override
	public String offBypassCtrl() {
		return command(90, 0);
	}

	@Override
	public String tenSencondsBatteryTestCtrl() {
		return command(91, 1);
	}

	@Override
	public String munitesBatteryTestCtrl(float minute) {
		// The minutes are rounded to the nearest whole number, e.g. 2.4 writes 2 and 2.5 writes 3.
		return command(92, Math.round(minute));
	}

	@Override
	public String cancelBatteryTest() {
		return command(93, 1);
	}

	@Override
	public String deepBatteryTestCtrl() {
		return command(94, 1);
	}

	@Override
	public String turnToBypass() {
		return command(95, 1);
	}

	@Override
	public String onOutletCtrl(String group) {
		// The outlet group string is converted by StrConvert.toInteger and written as the register
		// value; register 97 does the same for off.
		return command(96, StrConvert.toInteger(group));
	}

	@Override
	public String offOutletCtrl(String group) {
		return command(97, StrConvert.toInteger(group));
	}

	@Override
	public String rectifierInverterCtrl(int unit) {
		return set(98, unit);
	}

	@Override
	public String excuteCommand(int address, short value) {
		// The short value is widened to int and written to any register the caller names, with no
		// check on the address.
		return set(address, value);
	}

	@Override
	public BatteryNumber getBatteryNumber() {
		try {
			// Registers 189 and 190 are read together; setBatn and setBatgn write these same two
			// registers.
			Register[] regs = getModBusHandler().readMultipleRegisters(189, 2);
			batteryNumber.setBatn(regs[0].getValue());
			batteryNumber.setBatgn(regs[1].getValue());
		} catch (Exception e) {
			// On failure the method still returns batteryNumber, keeping whatever values it held
			// before.
			logger.error("Modbus battery number: " + e.getMessage());
		}
		return batteryNumber;
	}

	@Override
	public String setBatn(int value) throws IOException {
		return set(189, value);
	}

	@Override
	public String setBatgn(int value) throws IOException {
		return set(190, value);
	}

	@Override
	public String setHeh(int value) throws IOException {
		return set(842, value);
	}

	@Override
	public String setHel(int value) throws IOException {
		return set(843, value);
	}

	@Override
	public String setBypassHighFrequency(float value) throws IOException {
		// Frequencies are sent in tenths, e.g. 50.5 becomes 505; register 847 uses the same scale.
		return set(846, Math.round(value * 10));
	}

	@Override
	public String setBypassLowFrequency(float value) throws IOException {
		return set(847, Math.round(value * 10));
	}

	@Override
	public String setBypassHighVoltage(int value) throws IOException {
		return set(848, value);
	}

	@Override
	public String setBypassLowVoltage(int value) throws IOException {
		return set(849, value);
	}
}
