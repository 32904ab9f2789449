/*
 * Holds the state of one monitored device and the default answer for every command, query and
 * setting. A subclass sets _protocol in setVoltronicProtocol, fills workInfo and capability from
 * its polls, and overrides only what its protocol supports. The poll loop reports failures through
 * logingCommunicateException and success through checkCommunicationRestored, which raise and clear
 * the lost and restored events. doLoadWarning handles the load event the same way, raising it once
 * per crossing of the limit.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.StrConvert;

import java.io.IOException;
import java.util.Date;

/**
 * Poller and command sender for one device. Subclasses bind a protocol and talk to the device
 * through the handler. A command the device's protocol does not support answers as refused:
 * "(NAK" for control commands, "failure" for settings, null or false for queries.
 */
public abstract class MonitorProcesser {

	protected final static Log logger = new Log();

	/** Failed polls in a row after which communication counts as lost. */
	protected static final int MAX_RECONNECT = 3;
	/**
	 * Refusal and success strings callers compare against: control commands answer with the
	 * parenthesised pair, settings with the plain words.
	 */
	protected static final String NAK = "(NAK";
	protected static final String ACK = "(ACK";
	protected static final String FAILURE = "failure";
	protected static final String SUCCESS = "success";

	protected CommunicateHandlerInterface _handler;
	protected IProtocol _protocol;
	/**
	 * Cleared when communication is lost, so old readings are not shown for a silent device.
	 */
	protected WorkInfo workInfo = new WorkInfo();
	protected BatteryNumber batteryNumber = new BatteryNumber();
	protected ParameterSettings param = new ParameterSettings();
	protected Capability capability = new Capability();
	/**
	 * Null until setBuyInfo is called.
	 */
	protected BuyInfo buyInfo;
	/** The last readings of the EMD on the device's card, or null when it has none. */
	protected EmdData emdData;
	/**
	 * Emptied together with workInfo when communication is lost.
	 */
	protected String cuWorkMode = "";
	/**
	 * Holds the last key passed to changeEventStatus.
	 */
	protected String eventStatus = "";
	protected int outlet1Flag = 0;
	/**
	 * Failed polls in a row; logingCommunicateException raises it, and a complete poll has to set
	 * it back to 0 before recovery is reported.
	 */
	protected int reconnectTimes = 0;
	protected boolean isBatCap = false;
	protected boolean isBatMod = false;
	/**
	 * True while event 5001 is raised, so it is raised once per crossing and removed once.
	 */
	protected boolean isLoadWarn = false;
	/**
	 * Set by close; closed() also reports a closed handler.
	 */
	protected boolean isClosed = false;
	/**
	 * True from the third failed poll in a row until checkCommunicationRestored sees a complete
	 * poll.
	 */
	protected boolean isCommLost = false;
	/**
	 * Every event raised here is filed under this record number; it is 0 until setDeviceF_recno is
	 * called.
	 */
	protected int deviceF_recno = 0;

	public MonitorProcesser(CommunicateHandlerInterface communicateHandler) {
		_handler = communicateHandler;
		// Called from the constructor, so a subclass override runs before the subclass's own field
		// initializers and can rely only on the handler and inherited fields.
		setVoltronicProtocol();
	}

	public abstract void setVoltronicProtocol();

	public abstract void setVoltronicProtocol(IProtocol protocol);

	public abstract WorkInfo queryWorkInfo();

	/** Reads the device's capability switches into capability. */
	protected abstract void queryCapability() throws Exception;

	public IProtocol getProtocol() {
		// Null unless a subclass's setVoltronicProtocol has set it.
		return _protocol;
	}

	public CommunicateHandlerInterface getHandler() {
		return _handler;
	}

	public WorkInfo getWorkInfo() {
		return workInfo;
	}

	public Capability getCapability() {
		return capability;
	}

	public int getDeviceF_recno() {
		return deviceF_recno;
	}

	public void setDeviceF_recno(int f_recno) {
		deviceF_recno = f_recno;
	}

	public BuyInfo getBuyInfo() {
		return buyInfo;
	}

	public void setBuyInfo(BuyInfo info) {
		buyInfo = info;
	}

	public EmdData getEmdData() {
		return emdData;
	}

	public boolean closed() {
		// True once close has run here or once the handler reports itself closed.
		return isClosed || (_handler != null && _handler.isClosed());
	}

	public void close() {
		// The flag is set before the handler is closed, so closed() is true even if handler.close
		// throws.
		isClosed = true;
		if (_handler != null) {
			_handler.close();
		}
	}

	/**
	 * Called when a poll fails. After MAX_RECONNECT failures in a row the device counts as lost:
	 * event 9001 is raised once and the shown data cleared. A complete poll resets reconnectTimes.
	 */
	protected void logingCommunicateException() {
		reconnectTimes++;
		logger.error("communication failure " + reconnectTimes + " with device " + deviceF_recno);
		// Equality, not >=, so event 9001 is raised on the third failure only: failures 1 and 2
		// just log, 3 raises and clears the data, 4 and later log again.
		if (reconnectTimes == MAX_RECONNECT) {
			EventsHandler.handleEvent(deviceF_recno, "9001", false, true);
			isCommLost = true;
			workInfo.clear();
			cuWorkMode = "";
		}
	}

	/** Called after each poll: the first complete one after a loss removes 9001 and raises 9002. */
	public void checkCommunicationRestored() {
		// Both conditions are needed: isCommLost alone would fire while failures go on, and
		// reconnectTimes of 0 alone would fire after every good poll.
		if (isCommLost && reconnectTimes == 0) {
			isCommLost = false;
			// The lost event is removed before the restored event is raised.
			EventsHandler.removeEvent(deviceF_recno, "9001");
			EventsHandler.handleEvent(deviceF_recno, "9002", false, true);
		}
	}

	/** Records the key of the last event the device reported, e.g. "FE12" for fault 12. */
	protected void changeEventStatus(String key) {
		eventStatus = key;
	}

	/**
	 * Raises event 5001 once when the output load reaches the load limit configured for it, and
	 * removes it when the load falls below.
	 */
	protected void doLoadWarning(EventConfigDao dao, String load) {
		// The load text is converted and the event configuration read again on every call, so a
		// changed limit takes effect at the next poll.
		double value = StrConvert.toDouble(load);
		EletricEvent ev = dao.getEventConfigById("5001", deviceF_recno);
		// No 5001 configuration for this device: nothing is raised or removed and isLoadWarn keeps
		// its value.
		if (ev == null) {
			return;
		}
		int limit = ev.getLoadLimit();
		// With a limit of 80, loads "85" then "90" raise 5001 once and "70" removes it; a limit of
		// 0 or less never raises but still removes an event already raised.
		if (limit > 0 && value >= limit) {
			if (!isLoadWarn) {
				EventsHandler.handleEvent(deviceF_recno, "5001", true, true);
				isLoadWarn = true;
			}
		} else if (isLoadWarn) {
			EventsHandler.removeEvent(deviceF_recno, "5001");
			isLoadWarn = false;
		}
	}

	/** Form factor from its two-digit code: "00" tower, "01" rack, "10" tower/rack. */
	protected String queryMorphological(String code) {
		if ("00".equals(code)) {
			return "Tower";
		} else if ("01".equals(code)) {
			return "Rack";
		} else if ("10".equals(code)) {
			return "Tower/Rack";
		}
		// Any other code, null included, is returned unchanged.
		return code;
	}

	/**
	 * A trap from the device's card. warnstr is the trap's text: '1' + fault code ("00" clears
	 * the fault), '0' + hex warning bitmap, '2' + hex EMD bitmap. Only SNMP cards send traps.
	 */
	public void refreshTrap(String warnstr) {
	}

	public BatteryNumber getBatteryNumber() {
		return batteryNumber;
	}

	public ParameterSettings getParameterSettings() {
		return param;
	}

	/* Control commands */

	public String onSwitchCtrlOntime() throws IOException {
		// Control commands from here down answer NAK unless a subclass overrides them; the base
		// sends nothing to the device.
		return NAK;
	}

	public String offSwitchCtrlOntime() throws IOException {
		return NAK;
	}

	public String cancelSwitchCtrl() throws IOException {
		return NAK;
	}

	public String onBuzzerCtrl() throws IOException {
		return NAK;
	}

	public String offBuzzerCtrl() throws IOException {
		return NAK;
	}

	public String onBypassCtrl() throws IOException {
		return NAK;
	}

	public String offBypassCtrl() throws IOException {
		return NAK;
	}

	public String tenSencondsBatteryTestCtrl() throws IOException {
		return NAK;
	}

	public String munitesBatteryTestCtrl(float minute) throws IOException {
		return NAK;
	}

	public String deepBatteryTestCtrl() throws IOException {
		return NAK;
	}

	public String cancelBatteryTest() throws IOException {
		return NAK;
	}

	public String turnToBypass() throws IOException {
		return NAK;
	}

	public String rectifierInverterCtrl(int unit) throws IOException {
		return NAK;
	}

	public String onOutletCtrl(String group) throws IOException {
		return NAK;
	}

	public String offOutletCtrl(String group) throws IOException {
		return NAK;
	}

	/** Writes value to the device address; "success" or "failure". */
	public String excuteCommand(int address, short value) throws IOException {
		// The base refuses every address write; a subclass that supports writes overrides this.
		return FAILURE;
	}

	/* Queries the protocol may not support */

	public Bypass getBypass() throws IOException {
		// Queries from here down return null when the protocol has no such reading, so callers
		// check the result before use.
		return null;
	}

	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException {
		return null;
	}

	public PhaseAngle getPPD() throws IOException {
		return null;
	}

	public BatLowVoltage getBatLow() throws IOException {
		return null;
	}

	public ChargePerameterSet getChargePerameterSet() throws IOException {
		return null;
	}

	public LineVoltage getLine() throws IOException {
		return null;
	}

	public int getBatMaxBakTime() throws IOException {
		// The int queries use -1 rather than 0, so an unsupported reading is not mistaken for a
		// real zero.
		return -1;
	}

	public int getOutputSocketDelayTime(String socketNum) throws IOException {
		return -1;
	}

	public String queryQBT() throws IOException {
		return null;
	}

	public String queryQGR() throws IOException {
		return null;
	}

	public String querySPR() {
		return null;
	}

	public String querySCB() {
		return null;
	}

	public Date queryTIME() throws IOException {
		// Date queries give null when unsupported rather than a default date.
		return null;
	}

	public Date queryBID(String value) {
		return null;
	}

	public Date queryBMD(String value) {
		return null;
	}

	public Date querySID(String value) {
		return null;
	}

	public Date querySMD(String value) {
		return null;
	}

	/* Settings */

	public String setCapability(String item, boolean value) throws IOException {
		// The item is appended, so the caller can tell which capability was refused: item "x"
		// gives "failure,x".
		return "failure," + item;
	}

	public String setDefault() throws IOException {
		// Settings from here down answer FAILURE unless overridden; the device is not contacted
		// and no field changes.
		return FAILURE;
	}

	public boolean setBatLow(int value) throws IOException {
		// The boolean setters answer false instead of the FAILURE string.
		return false;
	}

	public boolean setPBT(String value) throws IOException {
		return false;
	}

	public boolean setPGR(String value) throws IOException {
		return false;
	}

	public String setNewParameter(String key, String value) throws IOException {
		return FAILURE;
	}

	public String setBypassHighVoltage(int value) throws IOException {
		return FAILURE;
	}

	public String setBypassLowVoltage(int value) throws IOException {
		return FAILURE;
	}

	public String setBypassHighFrequency(float value) throws IOException {
		return FAILURE;
	}

	public String setBypassLowFrequency(float value) throws IOException {
		return FAILURE;
	}

	public String setPowerWalkIn(int value) throws IOException {
		return FAILURE;
	}

	public String setbatShutdownDelayTime(int value) throws IOException {
		return FAILURE;
	}

	public String setBatn(int value) throws IOException {
		return FAILURE;
	}

	public String setBatgn(int value) throws IOException {
		return FAILURE;
	}

	public String setHeh(int value) throws IOException {
		return FAILURE;
	}

	public String setHel(int value) throws IOException {
		return FAILURE;
	}

	public String setPPD(String value) throws IOException {
		return FAILURE;
	}

	public String setFreh(float value) throws IOException {
		return FAILURE;
	}

	public String setFrel(float value) throws IOException {
		return FAILURE;
	}

	public String setOutputSocketDelayTime(String outlet, int value) throws IOException {
		return FAILURE;
	}

	public String setBatTestV(int value) throws IOException {
		return FAILURE;
	}

	public String setChargeCurrent(float value) throws IOException {
		return FAILURE;
	}

	public String setOverChargeV(int value) throws IOException {
		return FAILURE;
	}

	public String setBatMaxBakTime(int value) throws IOException {
		return FAILURE;
	}

	public String setBatLowCapacity(int value) throws IOException {
		return FAILURE;
	}

	public String setBatLowVoltage(double value) throws IOException {
		return FAILURE;
	}

	public String setBatMinCutOffVol(double value) throws IOException {
		return FAILURE;
	}

	public String setBatShutdownCapacity(int value) throws IOException {
		return FAILURE;
	}

	public String setBatShutdownDelay(int value) throws IOException {
		return FAILURE;
	}

	public String setBatTestStopCapacity(int value) throws IOException {
		return FAILURE;
	}

	public String setBatTestStopTime(int value) throws IOException {
		return FAILURE;
	}

	public String setBatTestStopVol(double value) throws IOException {
		return FAILURE;
	}

	public String setChargingCurrent(int value) throws IOException {
		return FAILURE;
	}

	public String setConverterModeOutFre(int value) throws IOException {
		return FAILURE;
	}

	public String setEpoFunction(int value) throws IOException {
		return FAILURE;
	}

	public String setPeriodSelfTest(int value) throws IOException {
		return FAILURE;
	}

	public String setTotalCapacity(int value) throws IOException {
		return FAILURE;
	}

	public String setBID(String id, Date selectDate) throws IOException {
		// The date setters take an id and a date; here both are ignored and the setting refused.
		return FAILURE;
	}

	public String setBMD(String id, Date selectDate) throws IOException {
		return FAILURE;
	}

	public String setSID(String id, Date selectDate) throws IOException {
		return FAILURE;
	}

	public String setSMD(String id, Date selectDate) throws IOException {
		return FAILURE;
	}

	public String setSCB(String value) throws IOException {
		return FAILURE;
	}

	public String setBATAH(int value) throws IOException {
		return FAILURE;
	}

	public String setBaud(int value) throws IOException {
		return FAILURE;
	}

	public String setCFTD() throws IOException {
		return FAILURE;
	}

	public String setCHMC(float value) throws IOException {
		return FAILURE;
	}

	public String setCHTC(int value) throws IOException {
		return FAILURE;
	}

	public String setCLDL() throws IOException {
		return FAILURE;
	}

	public String setMADD(int value) throws IOException {
		return FAILURE;
	}

	public String setPFTD() throws IOException {
		return FAILURE;
	}

	public String setPLFH(float value) throws IOException {
		return FAILURE;
	}

	public String setPLFL(float value) throws IOException {
		return FAILURE;
	}

	public String setPLVH(int value) throws IOException {
		return FAILURE;
	}

	public String setPLVL(int value) throws IOException {
		return FAILURE;
	}

	public String setREEP() throws IOException {
		return FAILURE;
	}

	public String setSBDT(int value) throws IOException {
		return FAILURE;
	}

	public String setSBHV(float value) throws IOException {
		return FAILURE;
	}

	public String setSBNV(float value) throws IOException {
		return FAILURE;
	}

	public String setSBSV(float value) throws IOException {
		return FAILURE;
	}

	public String setSBTT(int value) throws IOException {
		return FAILURE;
	}

	public String setSBTV(float value) throws IOException {
		return FAILURE;
	}

	public String setSIPT(int value1, int value2) throws IOException {
		// Two-value settings are refused without looking at either value.
		return FAILURE;
	}

	public String setSIPV(int value) throws IOException {
		return FAILURE;
	}

	public String setSOPF(float value) throws IOException {
		return FAILURE;
	}

	public String setSOPT(int value1, int value2) throws IOException {
		return FAILURE;
	}

	public String setSSTN(int value1, int value2) throws IOException {
		return FAILURE;
	}

	public String setSTIME(Date selectDate, Date selectTime) throws IOException {
		// The clock setting takes date and time separately; both are ignored here.
		return FAILURE;
	}

	public String setSVOL(int value) throws IOException {
		return FAILURE;
	}

	public String setSOPV(int value) throws IOException {
		return FAILURE;
	}

	public String setSPWIT(int value) throws IOException {
		return FAILURE;
	}

	public String setSPWID(int value) throws IOException {
		return FAILURE;
	}

	public String setSBLF(int value) throws IOException {
		return FAILURE;
	}

	public String setSMOD(int value) throws IOException {
		return FAILURE;
	}

	public String setSDATE(String id, Date selectDate) throws IOException {
		return FAILURE;
	}

	public String setSABTP(int type, int weekday, int hour, int minute, int month, int day) throws IOException {
		// Six schedule fields are accepted without any range check and refused as a whole.
		return FAILURE;
	}

	public String setBatTestTime(String value) throws IOException {
		// The text-valued settings at the end take the value as a String and are refused the same
		// way.
		return FAILURE;
	}

	public String setBULKV(String value) throws IOException {
		return FAILURE;
	}

	public String setCTFT(String value) throws IOException {
		return FAILURE;
	}

	public String setFLATV(String value) throws IOException {
		return FAILURE;
	}
}
