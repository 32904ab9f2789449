/*
 * Polls a UPS over SNMP, fills the shared workInfo, batteryNumber and param objects from device
 * OIDs under enterpriseOid, and writes settings back with SNMP set calls. queryWorkInfo is the
 * main poll: it checks that the device's protocol ID matches, reads unit-wide values, syncs the
 * per-module list through the protocol's SN/ID map and queryModule, and raises or clears a
 * shutdown-capacity event. refreshTrap decodes incoming trap strings into fault events, warning
 * bits and EMD bits; it also sets isBatDisConnected, which the next queryWorkInfo reads to zero
 * the battery fields. Most raw values are integers scaled by 10 or 100; the getters divide by that
 * factor and the setters multiply by it. Setters return "success" or "failure" from the SNMP set
 * result, except turnToBypass, which returns "(ACK" or "(NAK".
 */
package cn.com.sellato.monitor.snmp;

import cn.com.voltronic.util.DateUtils;
import cn.com.voltronic.util.VolStr;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.UPSModuleInfo;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.monitor.SNMPP33;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.utilities.StrConvert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wimpi.modbus.util.BitVector;

/**
 * Specialises SNMPProcesser for devices served by the SNMPP33 protocol; the inherited fields
 * (workInfo, param, batteryNumber, isBatMod, isBatCap, isBatDisConnected) carry state between
 * polls and traps.
 */
public class SNMPProcesserP33 extends SNMPProcesser {

	// 标称电压
	private float _ratvol = 220;
	// 标称频率
	private float _ratfre = 50;

	/**
	 * Passes the communication handler to the base class; getSNMPHandler later returns the SNMP
	 * handler used by every query and set.
	 */
	public SNMPProcesserP33(CommunicateHandlerInterface handler) {
		super(handler);
	}

	/**
	 * Installs the SNMPP33 protocol; queryWorkInfo later casts _protocol to SNMPP33 to read its
	 * SN/ID map, so this protocol must stay in place.
	 */
	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPP33());
	}

	/**
	 * Returns workInfo unchanged when the processor is closed; otherwise refreshes it in place,
	 * and it is the same object on every call.
	 */
	@Override
	public WorkInfo queryWorkInfo() {

		if (!closed()) {

			// The handler is fetched once per poll; each following get is a separate SNMP request.
			SNMPHandler snmp = getSNMPHandler();
			String pid = getProtocol().getProtocolID();

			try {

				// 判断是否连接到指定的主机
				if (!getProtocol().getProtocolID().equals(
						MyConstants.getProtocolID(snmp.get(enterpriseOid + ".1.1.1.2").toString()))
						|| "-1"
								.equals(snmp.get(enterpriseOid + ".1.1.1.2"))) {
					// The ID read from .1.1.1.2 is mapped through MyConstants.getProtocolID and
					// compared with this processor's protocol ID; on a mismatch the device is
					// treated as the wrong host, so workInfo is emptied, the connection closed,
					// and the cleared object returned.
					workInfo.clear();
					close();
					return workInfo;
				}
				// A protocol ID that starts with "SNMP" loses those four characters before it is
				// stored as the display ID.
				if (pid.startsWith("SNMP")) {
					pid = pid.substring(4);
				}

				// 协议ID
				workInfo.setPtid(pid);

				// Warnings are refreshed and copied into workInfo before any measurement is read,
				// so they are set even if a later read throws.
				_warnning.refresh();
				workInfo.addWarningSNMP(_warnning);
				workInfo.setCurrentTime(new Date());

				// 机型
				workInfo.setMorphological(queryMorphological());

				// The parallel flag and the independent-battery flag follow the same rule: the
				// value 2 means false, and any other value, including whatever StrConvert returns
				// for unparsable text, means true.
				int parallFlag = StrConvert.toInteger(
						snmp.get(enterpriseOid + ".1.1.16.3").toString());

				int independentBatFlag = StrConvert.toInteger(
						snmp.get(enterpriseOid + ".1.1.16.12")
								.toString());

				if (parallFlag == 2) {
					workInfo.setParallelRack(false);
				} else {
					workInfo.setParallelRack(true);
				}

				if (independentBatFlag == 2) {
					workInfo.setIndependentBat(false);
				} else {
					workInfo.setIndependentBat(true);
				}

				// "1" turns the buzzer flag on and "2" turns it off; any other value leaves the
				// previous setting.
				String buzzer = snmp
						.get(enterpriseOid + ".1.1.8.4").toString();

				if ("1".equals(buzzer)) {
					workInfo.setBuzzerCtrl(true);
				} else if ("2".equals(buzzer)) {
					workInfo.setBuzzerCtrl(false);
				}

				/* 输入 */

				// 主屏显示的输入行数
				int inlinenum = StrConvert.toInteger(
						snmp.get(enterpriseOid + ".1.1.4.4")
								.toString());
				// The input table comes back flattened column by column, with inlinenum rows per
				// column, so column k starts at k * inlinenum. With 3 rows, frequency is index 3,
				// phase voltages are 6, 7 and 8, and line voltages are 21, 22 and 23; a raw 2200
				// becomes "220.0".
				List<Object> inentries = snmp
						.getTable(enterpriseOid + ".1.1.4.5.1");

				// 输入频率
				workInfo.setInputFrequency(
						"" + StrConvert.toInteger(inentries.get(1 * inlinenum).toString()) / 10.0);

				// 三相电压
				workInfo.setInputVoltage("" + StrConvert.toInteger(inentries.get(2 * inlinenum).toString()) / 10.0);
				workInfo.setInputVoltageS("" + StrConvert.toInteger(inentries.get(2 * inlinenum + 1).toString()) / 10.0);
				workInfo.setInputVoltageT("" + StrConvert.toInteger(inentries.get(2 * inlinenum + 2).toString()) / 10.0);

				// 线压
				workInfo.setInputVoltageL1L2("" + StrConvert.toInteger(inentries.get(7 * inlinenum).toString()) / 10.0);
				workInfo.setInputVoltageL2L3("" + StrConvert.toInteger(inentries.get(7 * inlinenum + 1).toString()) / 10.0);
				workInfo.setInputVoltageL1L3("" + StrConvert.toInteger(inentries.get(7 * inlinenum + 2).toString()) / 10.0);

				/* 主输出 */

				// 输出频率
				workInfo.setOutputFrequency(
						"" + StrConvert.toInteger(snmp
								.get(enterpriseOid + ".1.1.5.2")
								.toString()) / 10.0);

				// 主屏显示的输出行数
				int outlinnum = StrConvert.toInteger(
						snmp.get(enterpriseOid + ".1.1.5.6")
								.toString());
				// The output table uses the same column-major layout with outlinnum rows: phase
				// voltages in column 1, currents in column 2, load levels in column 6 and line
				// voltages in column 7. Load levels are parsed as floats and not divided.
				List<Object> outentries = snmp
						.getTable(enterpriseOid + ".1.1.5.7.1");
				// 三相电压
				workInfo.setOutputVoltage("" + StrConvert.toInteger(outentries.get(1 * outlinnum).toString()) / 10.0);
				workInfo.setOutputVoltageS("" + StrConvert.toInteger(outentries.get(1 * outlinnum + 1).toString()) / 10.0);
				workInfo.setOutputVoltageT("" + StrConvert.toInteger(outentries.get(1 * outlinnum + 2).toString()) / 10.0);

				// 输出主线压
				workInfo.setOutputVoltageL1L2("" + StrConvert.toInteger(outentries.get(7 * outlinnum).toString()) / 10.0);
				workInfo.setOutputVoltageL2L3("" + StrConvert.toInteger(outentries.get(7 * outlinnum + 1).toString()) / 10.0);
				workInfo.setOutputVoltageL1L3("" + StrConvert.toInteger(outentries.get(7 * outlinnum + 2).toString()) / 10.0);

				// 输出三相电流
				workInfo.setOutputCurrent("" + StrConvert.toInteger(outentries.get(2 * outlinnum).toString()) / 10.0);
				workInfo.setOutputCurrentS("" + StrConvert.toInteger(outentries.get(2 * outlinnum + 1).toString()) / 10.0);
				workInfo.setOutputCurrentT("" + StrConvert.toInteger(outentries.get(2 * outlinnum + 2).toString()) / 10.0);

				// 输出负载率
				workInfo.setLoadLevel("" + StrConvert.toFloat(outentries.get(6 * outlinnum).toString()));
				workInfo.setLoadLevelS("" + StrConvert.toFloat(outentries.get(6 * outlinnum + 1).toString()));
				workInfo.setLoadLevelT("" + StrConvert.toFloat(outentries.get(6 * outlinnum + 2).toString()));

				/* 旁路 */

				// 旁路频率
				workInfo.setBypassFrequency(
						"" + StrConvert.toInteger(snmp
								.get(enterpriseOid + ".1.1.6.1")
								.toString()) / 10.0);

				// 主屏显示的旁路行数
				int bypasslinnum = StrConvert.toInteger(
						snmp.get(enterpriseOid + ".1.1.6.2")
								.toString());
				// The bypass table uses the same layout with bypasslinnum rows; phase voltages are
				// in column 1 and line voltages in column 4.
				List<Object> bypassentries = snmp
						.getTable(enterpriseOid + ".1.1.6.3.1");
				// 三相电压
				workInfo.setBypassVoltage("" + StrConvert.toInteger(bypassentries.get(1 * bypasslinnum).toString()) / 10.0);
				workInfo.setBypassVoltageS(
						"" + StrConvert.toInteger(bypassentries.get(1 * bypasslinnum + 1).toString()) / 10.0);
				workInfo.setBypassVoltageT(
						"" + StrConvert.toInteger(bypassentries.get(1 * bypasslinnum + 2).toString()) / 10.0);

				// 旁路线压
				workInfo.setBypassVoltageL1L2("" + StrConvert.toInteger(bypassentries.get(4 * bypasslinnum).toString()) / 10.0);
				workInfo.setBypassVoltageL2L3(
						"" + StrConvert.toInteger(bypassentries.get(4 * bypasslinnum + 1).toString()) / 10.0);
				workInfo.setBypassVoltageL1L3(
						"" + StrConvert.toInteger(bypassentries.get(4 * bypasslinnum + 2).toString()) / 10.0);

				// 主负载率
				workInfo.setOutputLoadPercent(
						snmp.get(enterpriseOid + ".1.1.5.5")
								.toString());

				// 主模块温度
				String strtemp = snmp
						.get(enterpriseOid + ".1.1.3.13").toString();
				// SnmpUtil.isSupport decides whether the temperature is shown; when it fails the
				// text "----" is stored instead of a number, and a raw 325 would show "32.5".
				if (SnmpUtil.isSupport(strtemp)) {
					double temperature = StrConvert.toDouble(strtemp) / 10.0;
					workInfo.setTemperature("" + temperature);
				} else {
					workInfo.setTemperature("----");
				}

				// 电池容量
				int capacity = 0;
				// When the SNMP firmware version string ends in "00", the device value is inverted
				// before use: a raw 30 gives a capacity of 70. The same capacity feeds the
				// shutdown-capacity check further down.
				if (snmp.getSNMPFWVersion().endsWith("00")) {
					capacity = 100 - StrConvert.toInteger(snmp
							.get(enterpriseOid + ".1.1.3.4")
							.toString());
				} else {
					capacity = StrConvert.toInteger(snmp
							.get(enterpriseOid + ".1.1.3.4")
							.toString());
				}

				// isBatDisConnected is set by refreshTrap from warning bit 0; while it is true,
				// capacity, remaining time, voltage and group count are reported as zero and no
				// battery OIDs are read.
				if (isBatDisConnected) {
					workInfo.setBatteryCapacity(0);
					workInfo.setBatteryRemainTime(0);
					workInfo.setBatteryVoltage("0");
					workInfo.setGroupNum("0");
				} else {
					workInfo.setBatteryCapacity(capacity);
					// 当前电池电压
					double batvoltage = StrConvert.toDouble(
							snmp.get(enterpriseOid + ".1.1.3.5")
									.toString())
							/ 10.0;
					workInfo.setBatteryVoltage("" + batvoltage);

					// 正负电池电压及电流
					double pBatvoltage = StrConvert.toDouble(
							snmp.get(enterpriseOid + ".1.1.3.5")
									.toString())
							/ 10.0;
					double nBatvoltage = StrConvert.toDouble(
							snmp.get(enterpriseOid + ".1.1.3.6")
									.toString())
							/ 10.0;
					double pBatCurrent = StrConvert.toDouble(
							snmp.get(enterpriseOid + ".1.1.3.7")
									.toString())
							/ 10.0;
					double nBatCurrent = StrConvert.toDouble(
							snmp.get(enterpriseOid + ".1.1.3.8")
									.toString())
							/ 10.0;
					workInfo.setPositiveBatteryVoltage("" + pBatvoltage);
					workInfo.setNegativeBatteryVoltage("" + nBatvoltage);
					workInfo.setPositiveBatteryCurrent("" + pBatCurrent);
					workInfo.setNegativeBatteryCurrent("" + nBatCurrent);
					batteryNumber.setBatTotalAHValue(StrConvert.toInteger(snmp
							.get(enterpriseOid + ".1.1.11.51")
							.toString()));

					workInfo.setBatteryRemainTime(StrConvert.toInteger(
							snmp.get(enterpriseOid + ".1.1.3.3")
									.toString()));

					// 电池组数
					String batgnum = snmp
							.get(enterpriseOid + ".1.1.3.15").toString();

					// The version is the text after the first colon of .1.1.1.6, or the whole
					// string when there is no colon, because indexOf then returns -1 and substring
					// starts at 0. A value such as "X:12.3" gives 12.3.
					String qvfw = getSNMPHandler()
							.get(enterpriseOid + ".1.1.1.6")
							.toString();
					String value = qvfw.substring(qvfw.indexOf(":") + 1);
					double version = StrConvert.toDouble(value);

					// Versions below 50 report the group count read from .1.1.3.15; version 50 and
					// above always report 10 groups. An unsupported value shows "----" and leaves
					// batteryNumber's group count unchanged.
					if (SnmpUtil.isSupport(batgnum)) {
						if (version < 50) {
							workInfo.setGroupNum(batgnum);
							batteryNumber.setBatgn(StrConvert.toInteger(batgnum));
						} else {
							workInfo.setGroupNum("10");
							batteryNumber.setBatgn(10);
						}
					} else {
						workInfo.setGroupNum("----");
					}
				}

				// 旁路可用
				String bypassActive = snmp
						.get(enterpriseOid + ".1.1.11.13")
						.toString();
				String bypassWhenOff = snmp
						.get(enterpriseOid + ".1.1.11.4")
						.toString();
				// Bypass counts as available when .1.1.11.13 reads "0" or .1.1.11.4 reads "1";
				// either condition is enough.
				workInfo.setBypassActive(
						("0".equals(bypassActive) || "1".equals(bypassWhenOff)) ? true : false);

				// 工作模式
				String workMode = snmp
						.get(enterpriseOid + ".1.1.5.1").toString();

				// Modes 2, 3 and 4 clear isBatMod and mode 5 sets it; modes 6 and 8 to 11, and
				// unknown codes, leave isBatMod as it was. An unknown code also keeps the previous
				// mode text.
				if ("2".equals(workMode)) {
					workInfo.setWorkMode("Standby mode");
					isBatMod = false;
				} else if ("4".equals(workMode)) {
					workInfo.setWorkMode("Bypass mode");
					isBatMod = false;
				} else if ("6".equals(workMode)) {
					workInfo.setWorkMode("AVR mode");
				} else if ("3".equals(workMode)) {
					workInfo.setWorkMode("Line mode");
					isBatMod = false;
				} else if ("5".equals(workMode)) {
					isBatMod = true;
					workInfo.setWorkMode("Battery mode");
				} else if ("8".equals(workMode)) {
					workInfo.setWorkMode("Battery test mode");
				} else if ("9".equals(workMode)) {
					workInfo.setWorkMode("Fault mode");
				} else if ("10".equals(workMode)) {
					workInfo.setWorkMode("ECO mode");
				} else if ("11".equals(workMode)) {
					workInfo.setWorkMode("Converter mode");
				}

				/*
				 * 当工作模式为后备模式，并且当前容量小于等于关机容量，
				 * 推送后备模式下电池电量低于设定值，提示关机；否则重置isBatCap为false。
				 */

				EventConfigDao configDao = new EventConfigDao();
				// 获取关机容量
				EletricEvent eventConfig = configDao.getEventConfigById("4020", getDeviceF_recno());
				// The threshold comes from the local event configuration for "4020", not from the
				// device's own shutdown-capacity OID.
				int shutdownCapacity = eventConfig.getShutdownCapacity();
				// isBatCap makes the event edge-triggered: it fires once when battery mode is
				// entered with capacity at or below the threshold, then stays quiet until the
				// condition ends and isBatCap is reset. With a threshold of 20, capacities 18 then
				// 15 raise one event, not two.
				if (workInfo.getWorkMode().equals("Battery mode") && capacity <= shutdownCapacity) {
					if (!isBatCap) {
						EventsHandler.handleEvent(getDeviceF_recno(), "4020", false, false);
						isBatCap = true;
					}
				} else {
					isBatCap = false;
				}
				
				// 负载预警
				doLoadWarning(configDao,workInfo.getOutputLoadPercent());

				// 模块数
				HashMap<String, String> snidmap = null;

				// refreshData must run before getSNIDMap so the map reflects the current poll; the
				// cast assumes the protocol installed by setVoltronicProtocol.
				_protocol.refreshData(_handler);
				snidmap = ((SNMPP33) _protocol).getSNIDMap();

				// 清除模块P33
				List<UPSModuleInfo> removeItems = new ArrayList<UPSModuleInfo>();
				for (UPSModuleInfo info : workInfo.getModulesInfo()) {
					if (!snidmap.containsKey(info.getModuleSN())) {
						removeItems.add(info);
					}
				}
				for (UPSModuleInfo info : removeItems) {
					workInfo.getModulesInfo().remove(info);
				}

				// Each map key is a module serial number and each value is the ID that queryModule
				// looks up in the ID column; modules seen for the first time are created and added
				// before they are filled.
				for (Map.Entry<String, String> entry : snidmap.entrySet()) {
					UPSModuleInfo info = workInfo.getModuleInfo(entry.getKey());
					if (info == null) {
						info = new UPSModuleInfo();
						info.setModuleSN(entry.getKey());
						workInfo.addModules(info);
					}
					// queryModule also writes isBatMod, so after this loop the flag reflects the
					// last module whose mode code changes it, not the unit-wide mode read above.
					queryModule(info, entry.getValue());
				}

				// 能力
				queryCapability();

				workInfo.setOutlet1Status(getCapability().isEnableJ());

				// 获取其他信息
				querySnmpEnvInfo();

				// These flags are set only after a poll completes without an exception.
				workInfo.setFirst(false);
				workInfo.setClear(false);
				workInfo.setInsertInput(true);
				workInfo.setInsertBypass(true);
				workInfo.setInsertOutput(true);

				// 重置重连次数
				reconnectTimes = 0;
			} catch (Exception e) {
				e.printStackTrace();
				logingCommunicateException();
			}
		}

		return workInfo;
	}

	/**
	 * Refreshes the battery totals straight from the device. Here the group count comes from
	 * .1.1.3.14 and the cell count from .1.1.3.15, while queryWorkInfo takes its group count from
	 * .1.1.3.15.
	 */
	@Override
	public BatteryNumber getBatteryNumber() {

		batteryNumber.setBatTotalAHValue(StrConvert.toInteger(
				getSNMPHandler().get(enterpriseOid + ".1.1.11.51")
						.toString()));
		batteryNumber.setBatgn(StrConvert.toInteger(
				getSNMPHandler().get(enterpriseOid + ".1.1.3.14")
						.toString()));
		batteryNumber.setBatn(StrConvert.toInteger(
				getSNMPHandler().get(enterpriseOid + ".1.1.3.15")
						.toString()));

		return batteryNumber;
	}

	/**
	 * Builds a fresh Bypass from the device limits and derives the choice lists from the rated
	 * voltage and frequency, which are also stored in _ratvol and _ratfre.
	 */
	@Override
	public Bypass getBypass() throws IOException {
		Bypass bypass = new Bypass();

		SNMPHandler snmp = getSNMPHandler();

		String qvfw = getSNMPHandler().get(enterpriseOid + ".1.1.1.6").toString();
		String value = qvfw.substring(qvfw.indexOf(":") + 1);
		double version = StrConvert.toDouble(value);

		// Voltage limits are divided as integers, so a raw 2645 gives 264; frequency limits are
		// divided as floats, so a raw 515 gives 51.5.
		bypass.setBypassHighVoltage(StrConvert.toInteger(snmp
				.get(enterpriseOid + ".1.1.11.21").toString())
				/ 10);
		bypass.setBypassLowVoltage(StrConvert.toInteger(snmp
				.get(enterpriseOid + ".1.1.11.22").toString())
				/ 10);
		bypass.setBypassHighFrequency(
				StrConvert.toFloat(snmp.get(enterpriseOid + ".1.1.11.23")
						.toString()) / 10.0f);
		bypass.setBypassLowFrequency(
				StrConvert.toFloat(snmp.get(enterpriseOid + ".1.1.11.24")
						.toString()) / 10.0f);

		_ratvol = StrConvert.toInteger(
				snmp.get(enterpriseOid + ".1.1.2.1").toString())
				/ 10.0f;
		_ratfre = StrConvert.toInteger(
				snmp.get(enterpriseOid + ".1.1.2.3").toString())
				/ 10.0f;

		bypass.getBypassVHighList().clear();
		// Each option is rated voltage times a percentage, truncated to int and then
		// integer-divided by 100. At 220 V the high list is 242, 253 and 264 (the last only when
		// version < 50) and the low list is 154 (only when version < 50), 176 and 198. At 230 V,
		// 115% gives 26450 / 100 = 264.
		bypass.getBypassVHighList().add((int) (_ratvol * 110.0f) / 100);
		bypass.getBypassVHighList().add((int) (_ratvol * 115.0f) / 100);
		if (version < 50) {
			bypass.getBypassVHighList().add((int) (_ratvol * 120.0f) / 100);
		}
		bypass.getBypassVLowList().clear();
		if (version < 50) {
			bypass.getBypassVLowList().add((int) (_ratvol * 70.0f) / 100);
		}
		bypass.getBypassVLowList().add((int) (_ratvol * 80.0f) / 100);
		bypass.getBypassVLowList().add((int) (_ratvol * 90.0f) / 100);

		bypass.getBypassFHighList().clear();
		// Frequency options are rated frequency plus or minus 1, 2 and 4 Hz: at 50 Hz they are 51,
		// 52 and 54 above and 49, 48 and 46 below.
		bypass.getBypassFHighList().add(_ratfre + 1);
		bypass.getBypassFHighList().add(_ratfre + 2);
		bypass.getBypassFHighList().add(_ratfre + 4);
		bypass.getBypassFLowList().clear();
		bypass.getBypassFLowList().add(_ratfre - 1);
		bypass.getBypassFLowList().add(_ratfre - 2);
		bypass.getBypassFLowList().add(_ratfre - 4);

		return bypass;
	}

	/**
	 * Fills one module's readings from the parallel-module table. idNum rows are scanned in the ID
	 * column for the row whose value equals id; that same row index i is then read from every
	 * other column. If no row matches, info is left untouched. The result is always true.
	 */
	private boolean queryModule(UPSModuleInfo info, String id) throws Exception {
		SNMPHandler snmp = getSNMPHandler();

		//当前并机的模块的数目,遍历指令集的下标
		int idNum = StrConvert.toInteger(snmp.get(enterpriseOid + ".1.1.16.1").toString());
		
		//传入的并机的id
		int num = StrConvert.toInteger(id);
		
		//定义有序列表
		List<Object> entries = null;
		
		//当前并机的模块的数目
		for(int i = 0; i < idNum; i++){
			//id指令集
			entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.1");
			// entries.get(i) throws IndexOutOfBoundsException if the table has fewer rows than
			// .1.1.16.1 reports, and the caller's catch then ends the whole poll.
			int moduleNum = StrConvert.toInteger(entries.get(i).toString());
			//按照传入的id，查询idNum个模块的idNum个数据，必须一一对应
			if(num == moduleNum){
				//输入节点的电压1~3
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.5");
				info.setInputVoltage(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.6");
				info.setInputVoltageS(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.7");
				info.setInputVoltageT(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				//输入频率
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.8");
				info.setInputFrequency(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				
				//输出电压
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.9");
				info.setOutputVoltage(""+StrConvert.toDouble(entries.get(i).toString())/10.0);

				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.10");
				info.setOutputVoltageS(""+StrConvert.toDouble(entries.get(i).toString())/10.0);

				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.11");
				info.setOutputVoltageT(""+StrConvert.toDouble(entries.get(i).toString())/10.0);

				//输出频率
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.12");
				info.setOutputFrequency(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				
				//输出电流
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.13");
				info.setOutputCurrent(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.14");
				info.setOutputCurrentS(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.15");
				info.setOutputCurrentT(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				
				//负载水平
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.16");
				// Load levels are stored as read, while every other module value in this block is
				// divided by 10.
				info.setLoadLevel(""+StrConvert.toDouble(entries.get(i).toString()));
				
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.17");
				info.setLoadLevelS(""+StrConvert.toDouble(entries.get(i).toString()));
				
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.18");
				info.setLoadLevelT(""+StrConvert.toDouble(entries.get(i).toString()));
				
				//模块的温度
				info.setTemperatureView(""+StrConvert.toDouble(snmp.get(enterpriseOid + ".1.1.3.13").toString())/10.0);
				
				//旁路电压
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.23");
				info.setBypassVoltage(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.24");
				info.setBypassVoltageS(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.25");
				info.setBypassVoltageT(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				
				//旁路频率
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.29");
				info.setBypassFrequency(""+StrConvert.toDouble(entries.get(i).toString())/10.0);
				
				// 工作模式
				entries = snmp.getTable(enterpriseOid + ".1.1.16.2.1.30");
				// The mode codes and their effect on isBatMod are the same as in queryWorkInfo.
				String workMode = entries.get(i).toString();

				if ("2".equals(workMode)) {
					info.setWorkMode("Standby mode");
					isBatMod = false;
				} else if ("4".equals(workMode)) {
					info.setWorkMode("Bypass mode");
					isBatMod = false;
				} else if ("6".equals(workMode)) {
					info.setWorkMode("AVR mode");
				} else if ("3".equals(workMode)) {
					info.setWorkMode("Line mode");
					isBatMod = false;
				} else if ("5".equals(workMode)) {
					isBatMod = true;
					info.setWorkMode("Battery mode");
				} else if ("8".equals(workMode)) {
					info.setWorkMode("Battery test mode");
				} else if ("9".equals(workMode)) {
					info.setWorkMode("Fault mode");
				} else if ("10".equals(workMode)) {
					info.setWorkMode("ECO mode");
				} else if ("11".equals(workMode)) {
					info.setWorkMode("Converter mode");
				}
			}
		}
		
		
		
		return true;
	}

	/**
	 * Maps positions 0 to 20 of a '0'/'1' string to event codes; positions from 21 on are ignored.
	 * Positions 1 and 3 share an event code, so that event ends up in the state of position 3,
	 * since it is handled later, while warnings "a1" and "a3" are tracked separately.
	 */
	@Override
	public void setWarningStatus(String warnStatus) {
		refreshWarningStatus(warnStatus, 0, "3006");
		refreshWarningStatus(warnStatus, 1, "5002");
		refreshWarningStatus(warnStatus, 2, "8001");
		refreshWarningStatus(warnStatus, 3, "5002");
		refreshWarningStatus(warnStatus, 4, "4004");
		refreshWarningStatus(warnStatus, 5, "4006");
		refreshWarningStatus(warnStatus, 6, "3103");
		refreshWarningStatus(warnStatus, 7, "3104");
		refreshWarningStatus(warnStatus, 8, "3010");
		refreshWarningStatus(warnStatus, 9, "3115");
		refreshWarningStatus(warnStatus, 10, "3005");
		refreshWarningStatus(warnStatus, 11, "1005");
		refreshWarningStatus(warnStatus, 12, "2003");
		refreshWarningStatus(warnStatus, 13, "1003");
		refreshWarningStatus(warnStatus, 14, "3555");
		refreshWarningStatus(warnStatus, 15, "8002");
		refreshWarningStatus(warnStatus, 16, "8003");
		refreshWarningStatus(warnStatus, 17, "3106");
		refreshWarningStatus(warnStatus, 18, "3107");
		refreshWarningStatus(warnStatus, 19, "3528");
		refreshWarningStatus(warnStatus, 20, "8101");
	}

	/**
	 * A '1' at index raises the event and adds warning "a" + index; any other character removes
	 * both. warnStatus must be longer than index, or charAt throws
	 * StringIndexOutOfBoundsException.
	 */
	public final void refreshWarningStatus(String warnStatus, int index, String eventCode) {

		if (warnStatus.charAt(index) == '1') {
			EventsHandler.handleEvent(getDeviceF_recno(), eventCode, true, false);
			workInfo.addWarning("a" + index);
		} else {
			EventsHandler.removeEvent(getDeviceF_recno(), eventCode);
			workInfo.removeWarning("a" + index);
		}
	}

	/**
	 * Records the fault through FaultHandler, then changes the event status under the key "FE"
	 * plus the code, so fault "12" becomes "FE12".
	 */
	@Override
	public void doFaultEvent(String code) {
		FaultHandler.doFaultEventP33(code, getDeviceF_recno(), "");
		changeEventStatus("FE" + code);
	}

	/**
	 * The first character selects the trap kind: '1' is a fault ID, '0' a hex warning bitmap, and
	 * '2' a hex EMD bitmap. Any other first character is ignored, and an empty string throws.
	 */
	@Override
	public void refreshTrap(String warnstr) {
		
		if (warnstr.charAt(0) == '1') {
			String faultId = warnstr.substring(1).trim();
			// A fault ID of "00", after trimming, clears the device's fault events and the fault
			// kind; any other ID is recorded as the current fault.
			if (!"00".equals(faultId)) {
				doFaultEvent(faultId);
				workInfo.setFaultKind(faultId);
			} else {
				FaultHandler.removeFaultEvent(getDeviceF_recno());
				workInfo.setFaultKind(null);
			}
		} else if (warnstr.charAt(0) == '0') {
			warnstr = warnstr.substring(1);
			byte[] bytes = VolStr.hexStringToBytes(warnstr);

			// The bitmap is always expanded to 128 characters, one per bit, which is why
			// setWarningStatus can index up to 20 without a length check. toggleAccess(true) is
			// set before any bit is read, so getBit uses that access mode.
			BitVector warnStatus = new BitVector(128);
			warnStatus.toggleAccess(true);
			warnStatus.setBytes(bytes);

			String newWarnStatus = "";

			for (int item = 0; item < 128; item++) {

				if (warnStatus.getBit(item)) {
					newWarnStatus += "1";
				} else {
					newWarnStatus += "0";
				}
			}
			// Bit 0 both drives isBatDisConnected, which the next queryWorkInfo uses, and is
			// reported as warning position 0.
			if (newWarnStatus.charAt(0) == '1') {
				isBatDisConnected = true;
			} else {
				isBatDisConnected = false;
			}

			this.setWarningStatus(newWarnStatus);
		} else if (warnstr.charAt(0) == '2') {
			warnstr = warnstr.substring(1);
			byte[] bytes = VolStr.hexStringToBytes(warnstr);

			// EMD bits are expanded the same way into a 128-character string before being passed
			// to setEMDStatus.
			BitVector emdStatus = new BitVector(128);
			emdStatus.toggleAccess(true);
			emdStatus.setBytes(bytes);

			String newEMDStatus = "";

			for (int item = 0; item < 128; item++) {

				if (emdStatus.getBit(item)) {
					newEMDStatus += "1";
				} else {
					newEMDStatus += "0";
				}
			}

			this.setEMDStatus(newEMDStatus);
		}
	}

	/**
	 * Reads every setting into the shared param object. Any exception is swallowed, so param keeps
	 * the values read before the failure and keeps old values for the rest.
	 */
	public ParameterSettings queryParameterSettings() {

		SNMPHandler snmp = getSNMPHandler();

		// 获取充电电流
		try {
			// Voltages below are hundredths, so 1050 becomes 10.5. The converter mode output
			// frequency is tenths, as setConverterModeOutFre writes it. The other values are used
			// as read.
			param.setChargingCurrent(StrConvert.toInteger(
					snmp.get(enterpriseOid + ".1.1.11.38")
							.toString()));
			// 周期自检
			param.setPeriodSelfTest(StrConvert.toInteger(
					snmp.get(enterpriseOid + ".1.1.11.50")
							.toString()));

			// 电池放电终压
			param.setBatLowVoltage(StrConvert.toDouble(
					snmp.get(enterpriseOid + ".1.1.11.42")
							.toString())
					/ 100.0);
			// EPO功能
			param.setEpoFunction(StrConvert.toInteger(

					snmp.get(enterpriseOid + ".1.1.11.52")
							.toString()));
			// 变频器模式输出频率
			param.setConverterModeOutFre(StrConvert.toInteger(
					snmp.get(enterpriseOid + ".1.1.11.57")
							.toString()) / 10);

			// 电池停机电压
			param.setBatMinCutOffVol(StrConvert.toDouble(
					snmp.get(enterpriseOid + ".1.1.11.59")
							.toString())
					/ 100.0);
			// 电池低电容量
			param.setBatLowCapacity(StrConvert.toInteger(
					snmp.get(enterpriseOid + ".1.1.11.60")
							.toString()));
			// 电池关机容量
			param.setBatShutdownCapacity(StrConvert.toInteger(
					snmp.get(enterpriseOid + ".1.1.11.61")
							.toString()));

			// 停止电池测试电压
			param.setBatTestStopVol(StrConvert.toDouble(
					snmp.get(enterpriseOid + ".1.1.11.62")
							.toString())
					/ 100.0);
			// 停止电池测试容量
			param.setBatTestStopCapacity(StrConvert.toInteger(
					snmp.get(enterpriseOid + ".1.1.11.63")
							.toString()));
			// 停止电池测试时间
			param.setBatTestStopTime(StrConvert.toInteger(
					snmp.get(enterpriseOid + ".1.1.11.64")
							.toString()));
		} catch (Exception e) {
		}
		return param;
	}

	/**
	 * Reverses the read scaling in getBypass: 240 is sent as 2400.
	 */
	@Override
	public String setBypassHighVoltage(int value) throws IOException {
		int scaled = value * 10;
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.21",
						String.valueOf(scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBypassLowVoltage(int value) throws IOException {
		int scaled = value * 10;
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.22",
						String.valueOf(scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	/**
	 * The float is multiplied by 10 and truncated, so 51.5 is sent as 515.
	 */
	@Override
	public String setBypassHighFrequency(float value) throws IOException {
		int scaled = (int) (value * 10);

		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.23",
						String.valueOf(scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBypassLowFrequency(float value) throws IOException {
		int scaled = (int) (value * 10);

		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.24",
						String.valueOf(scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	/**
	 * Hundredths are sent zero-padded to four digits with "%04d": 9.6 gives 960, sent as "0960",
	 * and 10.5 gives "1050". The cast truncates any fraction left after multiplying by 100.
	 */
	@Override
	public String setBatMinCutOffVol(double value) {
		int scaled = (int) (value * 100);

		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.59",
						String.format("%04d", scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBatLowVoltage(double value) {
		int scaled = (int) (value * 100);

		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.42",
						String.format("%04d", scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	/**
	 * Capacity values are sent unscaled.
	 */
	@Override
	public String setBatLowCapacity(int value) {

		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.60",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBatShutdownCapacity(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.61",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	/**
	 * Writes .1.1.11.65, which queryParameterSettings does not read back.
	 */
	@Override
	public String setBatShutdownDelay(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.65",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBatTestStopVol(double value) {
		int scaled = (int) (value * 100);
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.62",
						String.format("%04d", scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBatTestStopCapacity(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.63",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBatTestStopTime(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.64",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setChargingCurrent(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.38",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	/**
	 * Sends the value times 10, matching the /10 in queryParameterSettings: 60 becomes 600.
	 */
	@Override
	public String setConverterModeOutFre(int value) {
		int scaled = value * 10;
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.57",
						String.valueOf(scaled), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setEpoFunction(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.52",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setPeriodSelfTest(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.50",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	@Override
	public String setTotalCapacity(int value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.51",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	/**
	 * Writes .1.1.11.20, the same OID that setBatn and setSCB write; only this setter re-reads
	 * device data through queryUpsInfo after a successful set.
	 */
	@Override
	public String setBatgn(int value) throws IOException {

		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.20",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);

		if (result) {
			queryUpsInfo();
			return "success";
		}
		return "failure";
	}

	@Override
	public String setBatn(int value) throws IOException {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.20",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}

	/**
	 * Always performs a fresh SNMP read and does not return a cached value.
	 */
	@Override
	public ParameterSettings getParameterSettings() {
		return queryParameterSettings();
	}

	/**
	 * Sends "1" to .1.1.8.11 and answers in the protocol reply style "(ACK" or "(NAK" instead of
	 * "success" or "failure".
	 */
	@Override
	public String turnToBypass() throws IOException {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.8.11", "1", SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "(ACK";
		}
		return "(NAK";
	}

	/**
	 * Always returns null for this device, so callers must handle null.
	 */
	@Override
	public BatLowVoltage getBatLow() throws IOException {
		return null;
	}

	/**
	 * Always returns null for this device, so callers must handle null.
	 */
	@Override
	public PhaseAngle getPPD() throws IOException {
		return null;
	}

	/**
	 * Prefixes "0" to the parsed parallel flag: 2 gives "02" and 12 gives "012", so the result is
	 * two characters only for single-digit values.
	 */
	@Override
	public String querySPR() {
		return "0" + StrConvert.toInteger(
				getSNMPHandler().get(enterpriseOid + ".1.1.16.3")
						.toString());
	}

	/**
	 * Same "0" prefixing as querySPR, applied to the independent-battery flag.
	 */
	@Override
	public String querySCB() {
		return "0" + StrConvert.toInteger(
				getSNMPHandler().get(enterpriseOid + ".1.1.16.12")
						.toString());
	}

	/**
	 * "08" and "17" select per-ID OIDs under .1.1.16; any other value reads the unit-wide OID
	 * under .1.1.11. An empty result becomes the current time, and anything else is parsed by
	 * DateUtils.parseDate.
	 */
	@Override
	public Date queryBID(String value) {
		String result = "";
		if ("08".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.8")
					.toString();
		} else if ("17".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.9")
					.toString();
		} else {
			result = getSNMPHandler()
					.get(enterpriseOid + ".1.1.11.55").toString();
		}
		Date date = null;
		if ("".equals(result)) {
			date = new Date();
		} else {
			date = DateUtils.parseDate(result);
		}

		return date;
	}

	/**
	 * Same "08"/"17"/other selection and empty-means-now rule as queryBID, on the .1.1.16.10,
	 * .1.1.16.11 and .1.1.11.56 OIDs.
	 */
	@Override
	public Date queryBMD(String value) {
		String result = "";
		if ("08".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.10")
					.toString();
		} else if ("17".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.11")
					.toString();
		} else {
			result = getSNMPHandler()
					.get(enterpriseOid + ".1.1.11.56").toString();
		}
		Date date = null;
		if ("".equals(result)) {
			date = new Date();
		} else {
			date = DateUtils.parseDate(result);
		}

		return date;
	}

	/**
	 * Same selection and empty-means-now rule as queryBID, on the .1.1.16.4, .1.1.16.5 and
	 * .1.1.11.53 OIDs.
	 */
	@Override
	public Date querySID(String value) {
		String result = "";
		if ("08".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.4")
					.toString();
		} else if ("17".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.5")
					.toString();
		} else {
			result = getSNMPHandler()
					.get(enterpriseOid + ".1.1.11.53").toString();
		}
		Date date = null;
		if ("".equals(result)) {
			date = new Date();
		} else {
			date = DateUtils.parseDate(result);
		}

		return date;
	}

	/**
	 * Same selection and empty-means-now rule as queryBID, on the .1.1.16.6, .1.1.16.7 and
	 * .1.1.11.54 OIDs.
	 */
	@Override
	public Date querySMD(String value) {

		String result = "";
		if ("08".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.6")
					.toString();
		} else if ("17".equals(value)) {
			result = getSNMPHandler().get(enterpriseOid + ".1.1.16.7")
					.toString();
		} else {
			result = getSNMPHandler()
					.get(enterpriseOid + ".1.1.11.54").toString();
		}
		Date date = null;
		if ("".equals(result)) {
			date = new Date();
		} else {
			date = DateUtils.parseDate(result);
		}

		return date;
	}

	/**
	 * Writes to the OIDs that queryBID reads, chosen by the same "08"/"17"/other rule; the date
	 * text from DateUtils.getFormatyyyyMMdd is sent with the integer SNMP type.
	 */
	@Override
	public String setBID(String id, Date selectDate) {

		String value = DateUtils.getFormatyyyyMMdd(selectDate);

		boolean result = false;
		if ("08".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.8",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else if ("17".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.9",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else {
			result = getSNMPHandler()
					.set(enterpriseOid + ".1.1.11.55",
							String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		}

		if (result) {
			return "success";
		}

		return "failure";
	}

	/**
	 * Counterpart of queryBMD, using the same ID-to-OID choice and date formatting as setBID.
	 */
	@Override
	public String setBMD(String id, Date selectDate) {
		String value = DateUtils.getFormatyyyyMMdd(selectDate);

		boolean result = false;
		if ("08".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.10",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else if ("17".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.11",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else {
			result = getSNMPHandler()
					.set(enterpriseOid + ".1.1.11.56",
							String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		}

		if (result) {
			return "success";
		}

		return "failure";
	}

	/**
	 * Counterpart of querySID, using the same ID-to-OID choice and date formatting as setBID.
	 */
	@Override
	public String setSID(String id, Date selectDate) {

		String value = DateUtils.getFormatyyyyMMdd(selectDate);

		boolean result = false;
		if ("08".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.4",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else if ("17".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.5",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else {
			result = getSNMPHandler()
					.set(enterpriseOid + ".1.1.11.53",
							String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		}

		if (result) {
			return "success";
		}

		return "failure";
	}

	/**
	 * Counterpart of querySMD, using the same ID-to-OID choice and date formatting as setBID.
	 */
	@Override
	public String setSMD(String id, Date selectDate) {
		String value = DateUtils.getFormatyyyyMMdd(selectDate);

		boolean result = false;
		if ("08".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.6",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else if ("17".equals(id)) {
			result = getSNMPHandler().set(enterpriseOid + ".1.1.16.7",
					String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		} else {
			result = getSNMPHandler()
					.set(enterpriseOid + ".1.1.11.54",
							String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		}

		if (result) {
			return "success";
		}

		return "failure";
	}

	/**
	 * Sends the given string unchanged to .1.1.11.20 with the integer type; querySCB reads
	 * .1.1.16.12 instead.
	 */
	@Override
	public String setSCB(String value) {
		boolean result = getSNMPHandler()
				.set(enterpriseOid + ".1.1.11.20",
						String.valueOf(value), SnmpUtil.TYPE_INTEGER);
		if (result) {
			return "success";
		}
		return "failure";
	}
}
