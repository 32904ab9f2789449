/*
 * Polls a UPS through an SNMP card and turns OID readings into the shared workInfo. It raises and
 * removes events as the work mode, outlet, battery level and EMD sensors change, and it maps every
 * control and setting call onto an SNMP set. read, readInt, write and command put enterpriseOid in
 * front of each sub-OID, so subclasses only choose the protocol. queryWorkInfo is the per-poll
 * path: it checks that the card still reports this protocol, loads identity once, rebuilds the
 * warning list, then reads input, output, battery and environment values in order. Traps reach
 * refreshTrap and update the same warning and fault state between polls, while cuWorkMode,
 * _acstatus and outlet1Flag carry over from poll to poll so events fire on changes.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.voltronic.util.DateUtils;
import cn.com.voltronic.util.VolStr;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.EmdManagerDao;
import cn.com.sellato.data.dao.EmdWarnDao;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.monitor.UPSIdentity;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.utilities.StrConvert;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import net.wimpi.modbus.util.BitVector;

/**
 * Processor of a UPS behind an SNMP card. Readings, settings and commands are OIDs under
 * enterpriseOid: .1.1.1 identity, .1.1.3 battery, .1.1.4 input, .1.1.5 output, .1.1.7.1 warning
 * bitmap, .1.1.8 control, .1.1.10.1 EMD bitmap, .1.1.11 settings and capability switches,
 * .1.1.12.n Taurus command addresses. Integer values, mostly in tenths.
 */
public abstract class SNMPProcesser extends MonitorProcesser {

	/** Capability letter and the .1.1.11 switch it reads, as SNMPProcesserP05 sets them. */
	private static final String[][] CAPABILITY_OIDS = { { "P", "1" }, { "B", "2" }, { "R", "3" },
			{ "O", "4" }, { "S", "5" }, { "V", "6" }, { "E", "7" }, { "N", "8" }, { "G", "9" },
			{ "D", "10" }, { "H", "11" }, { "C", "12" }, { "F", "13" }, { "T", "14" }, { "J", "15" },
			{ "K", "16" }, { "I", "17" }, { "L", "18" }, { "Q", "34" }, { "W", "37" }, { "A", "48" },
			{ "Z", "49" }, { "c", "66" }, { "b", "67" }, { "e", "68" }, { "l", "83" }, { "m", "85" },
			{ "j", "86" }, { "o", "87" }, { "U", "103" } };

	/**
	 * Prefix of every OID this class reads or writes, copied from SNMPHandler when the processor
	 * is built.
	 */
	protected String enterpriseOid = SNMPHandler.enterpriseOid;
	/**
	 * Built in the constructor on the same handler, rebuilt on every poll and then copied into
	 * workInfo.
	 */
	protected SNMPWarnning _warnning;
	protected UPSIdentity identity = new UPSIdentity();
	/**
	 * Set from warning a0 on each poll and from bit 0 of a type-0 trap. While it is true,
	 * queryWorkInfo reports zero battery values.
	 */
	protected boolean isBatDisConnected = false;
	/**
	 * Stays 0 until battery mode raises event 1001, then becomes 1 so 1001 is not raised again.
	 * Line mode sets it back to 0.
	 */
	protected int _acstatus = 0;
	/**
	 * Becomes true only once the firmware version answers, so queryUpsInfo runs again on each poll
	 * until the card replies.
	 */
	private boolean upsInfoLoaded = false;

	public SNMPProcesser(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
		// The constructor already calls getSNMPHandler, so the handler type is checked as soon as
		// the processor is built.
		_warnning = new SNMPWarnning(getSNMPHandler());
	}

	@Override
	public void setVoltronicProtocol(IProtocol protocol) {
		// Stores the protocol as given. Each subclass's no-argument setVoltronicProtocol calls
		// this with its own protocol object.
		_protocol = protocol;
	}

	public SNMPHandler getSNMPHandler() {
		// A handler that is not an SNMPHandler makes this cast throw ClassCastException, first of
		// all in the constructor.
		return (SNMPHandler) _handler;
	}

	/** The value at enterpriseOid + sub as text; a missing answer throws. */
	protected String read(String sub) {
		Object v = getSNMPHandler().get(enterpriseOid + sub);
		if (v == null) {
			// Throwing here aborts the rest of a poll: queryWorkInfo catches the exception, logs
			// it and calls logingCommunicateException.
			throw new IllegalStateException("no answer for " + sub);
		}
		// The value is trimmed so that equality checks on codes such as "1" or "-1" still match
		// when the card pads its answer.
		return v.toString().trim();
	}

	protected int readInt(String sub) {
		return StrConvert.toInteger(read(sub));
	}

	protected String write(String sub, String value) {
		// Settings report SUCCESS or FAILURE. command below reports ACK or NAK for control
		// actions, and both send the value as an SNMP INTEGER.
		return getSNMPHandler().set(enterpriseOid + sub, value, SnmpUtil.TYPE_INTEGER) ? SUCCESS : FAILURE;
	}

	protected String command(String sub, String value) {
		return getSNMPHandler().set(enterpriseOid + sub, value, SnmpUtil.TYPE_INTEGER) ? ACK : NAK;
	}

	/** A hex bitmap as a string of '0'/'1', bit 0 first, as the card's traps and tables send it. */
	public static String toBits(String hex) {
		byte[] bytes = VolStr.hexStringToBytes(hex.trim());
		// The vector is sized to whole bytes, so a four-digit hex value gives a 16-character
		// string. The bit order inside each byte follows BitVector in the access mode set next.
		BitVector bits = new BitVector(bytes.length * 8);
		bits.toggleAccess(true);
		bits.setBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bits.size(); i++) {
			sb.append(bits.getBit(i) ? '1' : '0');
		}
		return sb.toString();
	}

	@Override
	public WorkInfo queryWorkInfo() {
		// A closed processor returns the last workInfo without contacting the card.
		if (closed()) {
			return workInfo;
		}
		SNMPHandler snmp = getSNMPHandler();
		try {
			String pid = getProtocol().getProtocolID();
			String devPid = read(".1.1.1.2");
			// "-1", or any protocol other than this processor's, clears workInfo and closes the
			// processor, so a different card is never read with this layout.
			if ("-1".equals(devPid) || !pid.equals(MyConstants.getProtocolID(devPid))) {
				workInfo.clear();
				close();
				return workInfo;
			}
			// Only the ptid stored at the end loses the "SNMP" prefix; the comparison above used
			// the full ID.
			if (pid.startsWith("SNMP")) {
				pid = pid.substring(4);
			}
			// Identity loading is retried on each poll until the firmware version answers.
			if (!upsInfoLoaded) {
				queryUpsInfo();
			}
			_warnning.refresh();
			// The warning list is rebuilt before a0 is checked, so the flag reflects this poll's
			// bitmap rather than an older trap.
			isBatDisConnected = _warnning.contains("a0");
			workInfo.addWarningSNMP(_warnning);
			workInfo.setCurrentTime(new Date());
			workInfo.setMorphological(queryMorphological());
			String bz = read(".1.1.8.4");
			// Only codes 1 and 2 change the buzzer flag (1 on, 2 off, the values onBuzzerCtrl and
			// offBuzzerCtrl write). Any other code leaves the flag as it was.
			if ("1".equals(bz) || "2".equals(bz)) {
				workInfo.setBuzzerCtrl("1".equals(bz));
			}
			int inlinenum = readInt(".1.1.4.4");
			// Entry n of this table is the frequency and entry 2n the first voltage, where n is
			// the input line count. With one line that is entries 1 and 2; with three lines it is
			// 3, then 6, 7 and 8. A shorter table throws and ends the poll in the catch.
			List<Object> in = snmp.getTable(enterpriseOid + ".1.1.4.5.1");
			workInfo.setInputFrequency("" + tenths(in.get(inlinenum)));
			workInfo.setInputVoltage("" + tenths(in.get(2 * inlinenum)));
			if (inlinenum >= 3) {
				workInfo.setInputVoltageS("" + tenths(in.get(2 * inlinenum + 1)));
				workInfo.setInputVoltageT("" + tenths(in.get(2 * inlinenum + 2)));
			}
			// Example: a reading of 500 gives "50.0".
			workInfo.setOutputFrequency("" + readInt(".1.1.5.2") / 10d);
			int outlinnum = readInt(".1.1.5.6");
			// With n output lines, entry n is the voltage, 2n the current and 6n the load percent,
			// which is used without scaling. One line uses entries 1, 2 and 6; three lines use 3,
			// 6 and 18.
			List<Object> out = snmp.getTable(enterpriseOid + ".1.1.5.7.1");
			workInfo.setOutputVoltage("" + tenths(out.get(outlinnum)));
			workInfo.setOutputCurrent("" + tenths(out.get(2 * outlinnum)));
			workInfo.setOutputLoadPercent("" + StrConvert.toFloat(out.get(6 * outlinnum).toString()));
			workInfo.setLoadLevel(workInfo.getOutputLoadPercent());
			String temp = read(".1.1.3.13");
			// An unsupported reading shows "----"; otherwise a reading of 253 shows 25.3.
			workInfo.setTemperature(SnmpUtil.isSupport(temp) ? "" + StrConvert.toDouble(temp) / 10d : "----");

			// Capacity is read even while the battery is disconnected, because the 4020 check
			// below compares it.
			int capacity = readInt(".1.1.3.4");
			if (isBatDisConnected) {
				workInfo.setBatteryCapacity(0);
				workInfo.setBatteryRemainTime(0);
				workInfo.setBatteryVoltage("0");
				workInfo.setGroupNum("0");
			} else {
				workInfo.setBatteryCapacity(capacity);
				workInfo.setBatteryVoltage("" + StrConvert.toDouble(read(".1.1.3.5")) / 10d);
				workInfo.setBatteryRemainTime(readInt(".1.1.3.3"));
				String batgnum = read(".1.1.3.15");
				workInfo.setGroupNum(SnmpUtil.isSupport(batgnum) ? batgnum : "----");
			}
			// The second switch is read only when the first one does not answer "0".
			workInfo.setBypassActive("0".equals(read(".1.1.11.13")) || "1".equals(read(".1.1.11.4")));
			// This call must come after the battery values are stored, because battery mode
			// compares workInfo's capacity to decide on event 4001.
			changeWorkMode(read(".1.1.5.1"));

			EventConfigDao dao = new EventConfigDao();
			EletricEvent ele = dao.getEventConfigById("4020", getDeviceF_recno());
			// Event 4020 fires once when the UPS is in battery mode at or below the configured
			// shutdown capacity. Example: with a limit of 20, a capacity of 18 fires it and 17 on
			// the next poll does not. isBatCap re-arms when either condition ends, and with no
			// 4020 configuration the event never fires.
			if ("Battery mode".equals(workInfo.getWorkMode()) && ele != null
					&& capacity <= ele.getShutdownCapacity()) {
				if (!isBatCap) {
					EventsHandler.handleEvent(getDeviceF_recno(), "4020", false, false);
					isBatCap = true;
				}
			} else {
				isBatCap = false;
			}
			doLoadWarning(dao, workInfo.getOutputLoadPercent());
			// This call must run before setFirst(false) below, so the first poll records the
			// outlet state instead of treating it as a change.
			refreshOutlet(read(".1.1.11.30"));

			queryCapability();
			// This reads capability J, which queryCapability has just refreshed, so the two calls
			// must stay in this order.
			workInfo.setOutlet1Status(getCapability().isEnableJ());
			querySnmpEnvInfo();
			workInfo.setPtid(pid);
			// The first-poll flag is cleared only on success, so a poll that throws leaves the
			// next one treated as first again.
			workInfo.setFirst(false);
			workInfo.setClear(false);
			workInfo.setInsertInput(true);
			workInfo.setInsertBypass(true);
			workInfo.setInsertOutput(true);
			reconnectTimes = 0;
		} catch (Exception ex) {
			// Any failure ends up here, including a missing answer from read or a short table.
			// Fields set before the failure hold this poll's values, and the rest keep older ones.
			logger.error("SNMP poll of " + _handler.getIP() + ": " + ex);
			logingCommunicateException();
		}
		return workInfo;
	}

	private static double tenths(Object value) {
		// Example: an entry of "2305" gives 230.5.
		return StrConvert.toInteger(value.toString()) / 10d;
	}

	/** Sets the work mode from the card's code (.1.1.5.1); events 9003 to 9011 on a change. */
	protected void changeWorkMode(String code) {
		// Both arrays are indexed by the card's code, and the null slots (0, 1 and 7) are codes
		// that are ignored. Example: code 5 gives Battery mode and event 9007.
		String[] modes = { null, null, "Standby mode", "Line mode", "Bypass mode", "Battery mode", "AVR mode",
				null, "Battery test mode", "Fault mode", "ECO mode", "Converter mode" };
		String[] events = { null, null, "9003", "9006", "9004", "9007", "9005", null, "9008", "9009", "9010",
				"9011" };
		int n = StrConvert.toInteger(code);
		// Negative, out-of-range or unassigned codes leave the mode and the events untouched.
		if (n < 0 || n >= modes.length || modes[n] == null) {
			return;
		}
		workInfo.setWorkMode(modes[n]);
		// isBatMod changes only for codes up to 5; codes from 6 upward keep its previous value.
		if (n <= 5) {
			isBatMod = n == 5;
		}
		// This runs on every battery-mode poll, not only when the mode changes.
		if (n == 5) {
			batteryModeEvents();
		}
		// Mode events fire only when the mode differs from cuWorkMode, the last mode seen.
		if (!modes[n].equals(cuWorkMode)) {
			EventsHandler.handleEvent(getDeviceF_recno(), events[n], false, false);
			// A return to Line mode clears the battery events and re-arms 1001 through _acstatus.
			if (n == 3) {
				EventsHandler.removeEvent(getDeviceF_recno(), "1001");
				EventsHandler.removeEvent(getDeviceF_recno(), "4001");
				EventsHandler.removeEvent(getDeviceF_recno(), "4020");
				_acstatus = 0;
			}
			cuWorkMode = modes[n];
		}
	}

	/**
	 * On battery: 1001 once when the UPS leaves the mains (_acstatus 1), and 4001 once when its
	 * capacity is down to its battery-low capacity (.1.1.11.60). Line mode removes both.
	 */
	protected void batteryModeEvents() {
		if (_acstatus == 0) {
			EventsHandler.handleEvent(getDeviceF_recno(), "1001", true, true);
			_acstatus = 1;
		}
		// This value is read with get rather than read, so a setting that is unanswered or
		// unsupported just skips 4001 instead of ending the poll. Example: with a limit of 25, a
		// capacity of 24 raises 4001.
		Object low = getSNMPHandler().get(enterpriseOid + ".1.1.11.60");
		if (low != null && SnmpUtil.isSupport(low.toString())
				&& workInfo.getBatteryCapacity() <= StrConvert.toInteger(low.toString().trim())) {
			EventsHandler.handleEvent(getDeviceF_recno(), "4001", true, true);
		}
	}

	/** Outlet 1 state (.1.1.11.30): recorded on the first poll, 3001/3002 on each change later. */
	protected void refreshOutlet(String status) {
		// On the first poll putEvent records the current state instead of handling a change.
		if (workInfo.isFirst()) {
			outlet1Flag = "1".equals(status) ? 1 : 0;
			workInfo.setEnableOutlet1(outlet1Flag == 1);
			EventsHandler.putEvent(getDeviceF_recno(), outlet1Flag == 1 ? "3001" : "3002");
		} else if ("1".equals(status) && outlet1Flag == 0 || "0".equals(status) && outlet1Flag == 1) {
			// The flag flips between 0 and 1, and the event for the opposite state is removed
			// before the new one is raised.
			outlet1Flag = 1 - outlet1Flag;
			EventsHandler.removeEvent(getDeviceF_recno(), outlet1Flag == 1 ? "3002" : "3001");
			EventsHandler.handleEvent(getDeviceF_recno(), outlet1Flag == 1 ? "3001" : "3002", true, true);
			workInfo.setEnableOutlet1(outlet1Flag == 1);
		}
	}

	/** Form factor code at .1.1.1.7. */
	protected String queryMorphological() {
		String code = read(".1.1.1.7");
		// The inherited one-argument overload turns a supported code into the form-factor text.
		return SnmpUtil.isSupport(code) ? queryMorphological(code) : "----";
	}

	@Override
	protected void queryCapability() {
		if (!upsInfoLoaded) {
			queryUpsInfo();
		}
		// A switch is on only when its OID answers exactly "1". A missing answer turns it off
		// instead of failing the poll.
		for (String[] c : CAPABILITY_OIDS) {
			Object v = getSNMPHandler().get(enterpriseOid + ".1.1.11." + c[1]);
			capability.setEnable(c[0], v != null && "1".equals(v.toString().trim()));
		}
	}

	/** Firmware version, serial number (.1.1.1.3, kept in WorkInfo.sn) and battery numbers of the UPS. */
	protected void queryUpsInfo() {
		// Only the firmware answer marks identity as loaded. The serial number and battery numbers
		// are refreshed on each call but do not set that flag.
		Object fw = getSNMPHandler().get(enterpriseOid + ".1.1.1.6");
		if (fw != null) {
			identity.setFwVersion(fw.toString().trim());
			upsInfoLoaded = true;
		}
		Object sn = getSNMPHandler().get(enterpriseOid + ".1.1.1.3");
		if (sn != null && SnmpUtil.isSupport(sn.toString())) {
			workInfo.setSn(sn.toString().trim());
		}
		// The return value is not needed here, because getBatteryNumber updates batteryNumber in
		// place.
		getBatteryNumber();
	}

	/**
	 * EMD (environment sensor) of the card: hex alarm bitmap at .1.1.10.1, beside it temperature
	 * (.1.1.10.2), humidity (.1.1.10.3) and smoke (.1.1.10.4) in tenths, kept in emdData for the
	 * record. A reading past its EMDWARNDATA limit raises 5101-5105 once, removed when it is back.
	 */
	protected void querySnmpEnvInfo() {
		Object v = getSNMPHandler().get(enterpriseOid + ".1.1.10.1");
		// The bitmap is handled before the readings, so its warnings update even when a sensor is
		// missing.
		if (v != null && SnmpUtil.isSupport(v.toString())) {
			setEMDStatus(toBits(v.toString()));
		}
		Double temp = emdReading(".1.1.10.2"), humidity = emdReading(".1.1.10.3"), smog = emdReading(".1.1.10.4");
		// If any sensor is missing, emdData becomes null and 5101 to 5105 are neither raised nor
		// removed, so they keep their last state.
		if (temp == null || humidity == null || smog == null) {
			emdData = null;
			return;
		}
		EmdData data = new EmdData();
		data.setEmdId(_handler.getIP());
		data.setTemperature(temp);
		data.setHumidity(humidity);
		data.setSmog(smog);
		emdData = data;
		EMDWarnData limit = EmdWarnDao.getEmdWarnData();
		// The comparisons are strict. Example: with a maximum temperature of 40, a reading of 40.0
		// does not raise 5101 and 40.1 does.
		emdEvent("5101", temp > limit.getMaxTemp());
		emdEvent("5102", temp < limit.getMinTemp());
		emdEvent("5103", humidity > limit.getMaxHumidity());
		emdEvent("5104", humidity < limit.getMinHumidity());
		emdEvent("5105", smog > limit.getMaxSmog());
	}

	private Double emdReading(String sub) {
		Object v = getSNMPHandler().get(enterpriseOid + sub);
		// Example: 255 reads as 25.5. A missing or unsupported value gives null.
		return v != null && SnmpUtil.isSupport(v.toString()) ? StrConvert.toDouble(v.toString()) / 10 : null;
	}

	/** Raises the event once while on holds; removes it when it no longer does. */
	private void emdEvent(String eventId, boolean on) {
		if (on) {
			EventsHandler.handleEvent(getDeviceF_recno(), eventId, true, true);
		} else {
			EventsHandler.removeEvent(getDeviceF_recno(), eventId);
		}
	}

	/**
	 * Each set bit i of the EMD bitmap shows warning "e"+i and raises the user's EMD messages tied
	 * to node i of this card (EMDCONFIG), once, until the bit clears.
	 */
	protected void setEMDStatus(String status) {
		showWarnings("e", status);
		for (EmdInfo info : new EmdManagerDao().selectEmdInfoOfEmd(_handler.getIP())) {
			// Nodes beyond the bitmap's length count as clear, so their messages are removed.
			emdEvent(info.getMessageId(), info.getNode() < status.length() && status.charAt(info.getNode()) == '1');
		}
	}

	/** Each set bit i of the UPS warning bitmap shows warning "a"+i. */
	public void setWarningStatus(String warnStatus) {
		showWarnings("a", warnStatus);
	}

	/** Warning prefix+i shows while bit i of bits is '1'. */
	private void showWarnings(String prefix, String bits) {
		for (int i = 0; i < bits.length(); i++) {
			// Bits at '0' remove their warning, so each bitmap both sets and clears warnings.
			if (bits.charAt(i) == '1') {
				workInfo.addWarning(prefix + i);
			} else {
				workInfo.removeWarning(prefix + i);
			}
		}
	}

	public void doFaultEvent(String code) {
		FaultHandler.doFaultEvent(code, getDeviceF_recno());
		// The code is passed on with an FE prefix, so "12" becomes "FE12".
		changeEventStatus("FE" + code);
	}

	@Override
	public void refreshTrap(String warnstr) {
		// A trap is one kind character followed by a body: 1 carries a fault code, where "00"
		// clears faults; 0 carries the UPS warning bitmap in hex; 2 carries the EMD bitmap in hex.
		// Other kinds are ignored.
		if (warnstr == null || warnstr.length() == 0) {
			return;
		}
		char kind = warnstr.charAt(0);
		String body = warnstr.substring(1).trim();
		if (kind == '1') {
			if ("00".equals(body)) {
				FaultHandler.removeFaultEvent(getDeviceF_recno());
				workInfo.setFaultKind(null);
			} else {
				doFaultEvent(body);
				workInfo.setFaultKind(body);
			}
		} else if (kind == '0') {
			String bits = toBits(body);
			// Bit 0 of the trap bitmap is the same a0 that queryWorkInfo checks, so the disconnect
			// flag updates between polls.
			isBatDisConnected = bits.length() > 0 && bits.charAt(0) == '1';
			setWarningStatus(bits);
		} else if (kind == '2') {
			setEMDStatus(toBits(body));
		}
	}

	/* Control commands (.1.1.8) */

	@Override
	public String onSwitchCtrlOntime() {
		// Each control OID is triggered by writing 1. The buzzer and bypass OIDs take 1 for on and
		// 2 for off.
		return command(".1.1.8.1", "1");
	}

	@Override
	public String offSwitchCtrlOntime() {
		return command(".1.1.8.2", "1");
	}

	@Override
	public String cancelSwitchCtrl() {
		return command(".1.1.8.3", "1");
	}

	@Override
	public String onBuzzerCtrl() {
		return command(".1.1.8.4", "1");
	}

	@Override
	public String offBuzzerCtrl() {
		return command(".1.1.8.4", "2");
	}

	@Override
	public String tenSencondsBatteryTestCtrl() {
		return command(".1.1.8.5", "1");
	}

	@Override
	public String deepBatteryTestCtrl() {
		return command(".1.1.8.6", "1");
	}

	@Override
	public String munitesBatteryTestCtrl(float minute) {
		// Minutes are rounded to the nearest whole value, so 2.6 sends 3.
		return command(".1.1.8.7", "" + Math.round(minute));
	}

	@Override
	public String cancelBatteryTest() {
		return command(".1.1.8.8", "1");
	}

	@Override
	public String onBypassCtrl() {
		return command(".1.1.8.9", "1");
	}

	@Override
	public String offBypassCtrl() {
		return command(".1.1.8.9", "2");
	}

	@Override
	public String rectifierInverterCtrl(int unit) {
		// This uses write, so the answer is SUCCESS or FAILURE rather than ACK or NAK.
		return write(".1.1.8.10", "" + unit);
	}

	@Override
	public String turnToBypass() throws IOException {
		return command(".1.1.8.11", "1");
	}

	@Override
	public String onOutletCtrl(String group) {
		return command(".1.1.8.12", "" + StrConvert.toInteger(group));
	}

	@Override
	public String offOutletCtrl(String group) {
		return command(".1.1.8.13", "" + StrConvert.toInteger(group));
	}

	@Override
	public String excuteCommand(int address, short value) {
		// The address selects the .1.1.12 sub-OID directly, and the short value is sent as decimal
		// text.
		return write(".1.1.12." + address, "" + value);
	}

	/* Settings (.1.1.11), as SNMPProcesserP02 and P33 read and write them */

	@Override
	public BatteryNumber getBatteryNumber() {
		Object ah = getSNMPHandler().get(enterpriseOid + ".1.1.11.51");
		Object gn = getSNMPHandler().get(enterpriseOid + ".1.1.3.14");
		Object n = getSNMPHandler().get(enterpriseOid + ".1.1.3.15");
		// All three values must answer; otherwise batteryNumber keeps its previous values.
		if (ah != null && gn != null && n != null) {
			batteryNumber.setBatTotalAHValue(StrConvert.toInteger(ah.toString()));
			batteryNumber.setBatgn(StrConvert.toInteger(gn.toString()));
			batteryNumber.setBatn(StrConvert.toInteger(n.toString()));
		}
		return batteryNumber;
	}

	@Override
	public String setBatgn(int value) throws IOException {
		return write(".1.1.3.14", "" + value);
	}

	@Override
	public String setBatn(int value) throws IOException {
		return write(".1.1.3.15", "" + value);
	}

	@Override
	public Bypass getBypass() throws IOException {
		Bypass bypass = new Bypass();
		// Voltages are tenths truncated by integer division, so 2305 gives 230.
		bypass.setBypassHighVoltage(readInt(".1.1.11.21") / 10);
		bypass.setBypassLowVoltage(readInt(".1.1.11.22") / 10);
		// Frequencies keep their decimal: 505 gives 50.5.
		bypass.setBypassHighFrequency(StrConvert.toFloat(read(".1.1.11.23")) / 10.0f);
		bypass.setBypassLowFrequency(StrConvert.toFloat(read(".1.1.11.24")) / 10.0f);
		return bypass;
	}

	@Override
	public String setBypassHighVoltage(int value) throws IOException {
		// The value is scaled back to tenths, so 230 sends 2300.
		return write(".1.1.11.21", "" + value * 10);
	}

	@Override
	public String setBypassLowVoltage(int value) throws IOException {
		return write(".1.1.11.22", "" + value * 10);
	}

	@Override
	public String setBypassHighFrequency(float value) throws IOException {
		// The cast truncates toward zero rather than rounding.
		return write(".1.1.11.23", "" + (int) (value * 10));
	}

	@Override
	public String setBypassLowFrequency(float value) throws IOException {
		return write(".1.1.11.24", "" + (int) (value * 10));
	}

	@Override
	public ChargePerameterSet getChargePerameterSet() throws IOException {
		ChargePerameterSet set = new ChargePerameterSet();
		// The current keeps one decimal, so 25 gives 2.5. The battery test voltage is truncated
		// tenths.
		set.setChargeCurrent(StrConvert.toFloat(read(".1.1.11.38")) / 10);
		set.setBatTestV(readInt(".1.1.11.39") / 10);
		// The stored value is half the voltage, so a raw 1150 reads as 2300.
		set.setOverChargeV(readInt(".1.1.11.40") * 2);
		return set;
	}

	@Override
	public String setChargeCurrent(float value) throws IOException {
		// The value is rounded to tenths, so 2.5 sends 25.
		return write(".1.1.11.38", "" + Math.round(value * 10));
	}

	@Override
	public String setBatTestV(int value) throws IOException {
		return write(".1.1.11.39", "" + value * 10);
	}

	@Override
	public String setOverChargeV(int value) throws IOException {
		// Integer halving drops the remainder, so 2301 sends 1150, the same as 2300.
		return write(".1.1.11.40", "" + value / 2);
	}

	@Override
	public ParameterSettings getParameterSettings() {
		try {
			// This is the raw .1.1.11.38 value, unlike getChargePerameterSet, which divides it by
			// 10.
			param.setChargingCurrent(readInt(".1.1.11.38"));
			param.setPeriodSelfTest(readInt(".1.1.11.50"));
			// These voltages are stored in hundredths, so 1050 gives 10.5.
			param.setBatLowVoltage(StrConvert.toDouble(read(".1.1.11.42")) / 100.0);
			param.setEpoFunction(readInt(".1.1.11.52"));
			param.setConverterModeOutFre(readInt(".1.1.11.57") / 10);
			param.setBatMinCutOffVol(StrConvert.toDouble(read(".1.1.11.59")) / 100.0);
			param.setBatLowCapacity(readInt(".1.1.11.60"));
			param.setBatShutdownCapacity(readInt(".1.1.11.61"));
			param.setBatTestStopVol(StrConvert.toDouble(read(".1.1.11.62")) / 100.0);
			param.setBatTestStopCapacity(readInt(".1.1.11.63"));
			param.setBatTestStopTime(readInt(".1.1.11.64"));
		} catch (Exception e) {
			logger.error("SNMP parameter settings: " + e.getMessage());
		}
		return param;
	}

	@Override
	public String setChargingCurrent(int value) {
		return write(".1.1.11.38", "" + value);
	}

	@Override
	public String setBatLowVoltage(double value) {
		// The value goes out as hundredths padded to four digits: 10.5 sends "1050" and 9.5 sends
		// "0950".
		return write(".1.1.11.42", String.format("%04d", (int) (value * 100)));
	}

	@Override
	public String setPeriodSelfTest(int value) {
		return write(".1.1.11.50", "" + value);
	}

	@Override
	public String setTotalCapacity(int value) {
		return write(".1.1.11.51", "" + value);
	}

	@Override
	public String setEpoFunction(int value) {
		return write(".1.1.11.52", "" + value);
	}

	@Override
	public String setConverterModeOutFre(int value) {
		// Whole hertz are scaled to tenths, so 50 sends 500, which matches the division by 10 on
		// read.
		return write(".1.1.11.57", "" + value * 10);
	}

	@Override
	public String setBatMinCutOffVol(double value) {
		return write(".1.1.11.59", String.format("%04d", (int) (value * 100)));
	}

	@Override
	public String setBatLowCapacity(int value) {
		return write(".1.1.11.60", "" + value);
	}

	@Override
	public String setBatShutdownCapacity(int value) {
		return write(".1.1.11.61", "" + value);
	}

	@Override
	public String setBatTestStopVol(double value) {
		return write(".1.1.11.62", String.format("%04d", (int) (value * 100)));
	}

	@Override
	public String setBatTestStopCapacity(int value) {
		return write(".1.1.11.63", "" + value);
	}

	@Override
	public String setBatTestStopTime(int value) {
		return write(".1.1.11.64", "" + value);
	}

	@Override
	public String setBatShutdownDelay(int value) {
		return write(".1.1.11.65", "" + value);
	}

	/* Battery and UPS dates, yyyyMMdd: SID .1.1.11.53, SMD .54, BID .55, BMD .56 */

	private Date readDate(String sub) {
		String v = read(sub);
		// An empty answer is returned as the current date. A missing answer throws from read, and
		// any other text is parsed by DateUtils.
		return "".equals(v) ? new Date() : DateUtils.parseDate(v);
	}

	@Override
	public Date querySID(String value) {
		// The argument is not used; each date query reads its own OID.
		return readDate(".1.1.11.53");
	}

	@Override
	public Date querySMD(String value) {
		return readDate(".1.1.11.54");
	}

	@Override
	public Date queryBID(String value) {
		return readDate(".1.1.11.55");
	}

	@Override
	public Date queryBMD(String value) {
		return readDate(".1.1.11.56");
	}

	@Override
	public String setSID(String id, Date selectDate) {
		// The date is sent as yyyyMMdd text through write; the id argument is not used.
		return write(".1.1.11.53", DateUtils.getFormatyyyyMMdd(selectDate));
	}

	@Override
	public String setSMD(String id, Date selectDate) {
		return write(".1.1.11.54", DateUtils.getFormatyyyyMMdd(selectDate));
	}

	@Override
	public String setBID(String id, Date selectDate) {
		return write(".1.1.11.55", DateUtils.getFormatyyyyMMdd(selectDate));
	}

	@Override
	public String setBMD(String id, Date selectDate) {
		return write(".1.1.11.56", DateUtils.getFormatyyyyMMdd(selectDate));
	}
}
