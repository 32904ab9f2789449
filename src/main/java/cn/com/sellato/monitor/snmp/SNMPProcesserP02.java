/*
 * Polls one device over SNMP under the subtree held in enterpriseOid and turns the readings into
 * the shared WorkInfo snapshot. queryWorkInfo first checks that the device still reports the
 * expected protocol ID. It then reads input, output, temperature, battery, bypass, work-mode and
 * outlet values, scaling them into display strings. It raises events through EventsHandler only on
 * state changes, tracked in the inherited fields cuWorkMode, isBatCap and outlet1Flag.
 * getChargePerameterSet separately reads three charge settings and pairs them with fixed limits.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.SNMPP02;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.utilities.StrConvert;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Binds the SNMPP02 protocol object; all polling state such as workInfo, cuWorkMode and the outlet
 * and battery flags is inherited from SNMPProcesser and kept across polls.
 */
public class SNMPProcesserP02 extends SNMPProcesser {
	public SNMPProcesserP02(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		// The protocol installed here supplies getProtocol().getProtocolID(), which queryWorkInfo
		// compares against the device on every poll.
		setVoltronicProtocol(new SNMPP02());
	}
	
	@Override
	public WorkInfo queryWorkInfo() {
		// A closed processor does no SNMP reads and hands back workInfo as it was left by the last
		// poll.
		if (closed()) {
		} else {
			SNMPHandler tempSNMPHandle = getSNMPHandler();
			String pid = getProtocol().getProtocolID();
			try {
				// If the device's protocol ID maps to a different ID than the configured one, the
				// snapshot is cleared and the connection closed, so later calls return the empty
				// workInfo through the closed branch.
				String pid2 = tempSNMPHandle.get(enterpriseOid+".1.1.1.2").toString();
				if(!getProtocol().getProtocolID().equals(MyConstants.getProtocolID(pid2))||"-1".equals(tempSNMPHandle.get(enterpriseOid+".1.1.1.2"))){
					workInfo.clear();
					this.close();
					return workInfo;
				}
				// The prefix is dropped so that, for example, "SNMPP02" becomes "P02". That short
				// form is tested below and stored with setPtid.
				if (pid.startsWith("SNMP")) {
					pid = pid.substring(4);
				}
				
				// 根据固件版本设置首页显示标志
				if(CustomerConfig.getString("CustomerName").equals("WattBox")){
					// Only under the WattBox customer setting: firmware containing "05091" gives
					// "true", and any other firmware gives "false". Other customers keep whatever
					// value was there before.
					if(identity.getFwVersion().contains("05091")){
						workInfo.setFwversion("true");
					}else{
						workInfo.setFwversion("false");
					}
				}
				System.out.println("workinfofw"+ workInfo.getFwversion());
				
				// Warnings are refreshed before they are copied into the snapshot, so it carries
				// this poll's alarms.
				_warnning.refresh();
				workInfo.addWarningSNMP(_warnning);
				workInfo.setCurrentTime(new Date());
				workInfo.setMorphological(queryMorphological());

				// 蜂鸣器反控的状态还原
				String _bz = tempSNMPHandle.get(enterpriseOid+".1.1.8.4")
						.toString();
				// Only "1" and "2" change the buzzer flag; any other reading keeps the previous
				// poll's state.
				if ("1".equals(_bz)) {
					workInfo.setBuzzerCtrl(true);
				} else if ("2".equals(_bz)) {
					workInfo.setBuzzerCtrl(false);
				}

				// /////////////////////////获取输入参数//////////////////////////////////////
				int inlinenum = StrConvert.toInteger(
						tempSNMPHandle.get(enterpriseOid+".1.1.4.4").toString());
				// The flat table is indexed as column times line count plus row. With inlinenum 3,
				// entry 3 is the frequency and entries 6, 7 and 8 are the three line voltages.
				// Readings are in tenths, so 2305 becomes "230.5".
				List<Object> inentries = tempSNMPHandle.getTable(enterpriseOid+".1.1.4.5.1");
				workInfo.setInputFrequency(""
						+ StrConvert.toInteger(
								inentries.get(1 * inlinenum).toString())
								/ 10d);
				workInfo.setInputVoltage(""
						+ StrConvert.toInteger(
								inentries.get(2 * inlinenum).toString())
								/ 10d);
				workInfo.setInputVoltageS(""
						+ StrConvert.toInteger(
								inentries.get(2 * inlinenum + 1).toString())
								/ 10d);
				workInfo.setInputVoltageT(""
						+ StrConvert.toInteger(
								inentries.get(2 * inlinenum + 2).toString())
								/ 10d);

				// //////////////////////////获取输出参数///////////////////////////////////////
				workInfo.setOutputFrequency(""
						+ StrConvert.toInteger(
								tempSNMPHandle.get(enterpriseOid+".1.1.5.2").toString())
								/ 10d);
				int outlinnum = StrConvert.toInteger(
						tempSNMPHandle.get(enterpriseOid+".1.1.5.6").toString());
				// Uses the same layout as the input table, with voltage and current in columns 1
				// and 2 (tenths) and load percent in column 6, taken unscaled.
				List<Object> outentries = tempSNMPHandle.getTable(enterpriseOid+".1.1.5.7.1");
				workInfo.setOutputVoltage(""
						+ StrConvert.toInteger(
								outentries.get(1 * outlinnum).toString()) / 10d);
				workInfo.setOutputCurrent(""
						+ StrConvert.toInteger(
								outentries.get(2 * outlinnum).toString()) / 10d);
				workInfo.setOutputLoadPercent(""
						+ StrConvert.toFloat(outentries.get(6 * outlinnum)
								.toString()));

				// ////////////////////////////获得机器外贴温度//////////////////////////////////////////
				String strtemp = tempSNMPHandle.get(enterpriseOid+".1.1.3.13").toString();
				// A reading the device marks as unsupported is shown as "----" instead of a
				// number.
				if (SnmpUtil.isSupport(strtemp)) {
					double temperature = StrConvert.toDouble(strtemp) / 10d;
					workInfo.setTemperature("" + temperature);
				} else {
					workInfo.setTemperature("----");
				}

				// ////////////////////////////获得电池信息//////////////////////////////////////////
				// 电池容量
				int capacity = StrConvert.toInteger(
						tempSNMPHandle.get(enterpriseOid+".1.1.3.4").toString());
				// Capacity is read before this branch because the shutdown check further down uses
				// it even when a disconnected battery makes the displayed values zero.
				if (isBatDisConnected) {
					workInfo.setBatteryCapacity(0);
					workInfo.setBatteryRemainTime(0);
					workInfo.setBatteryVoltage("0");
					workInfo.setGroupNum("0");
				} else {
					workInfo.setBatteryCapacity(capacity);
					// 电池电压
					double batvoltage = StrConvert.toDouble(
							tempSNMPHandle.get(enterpriseOid+".1.1.3.5").toString()) / 10d;
					workInfo.setBatteryVoltage(batvoltage + "");
					workInfo.setBatteryRemainTime(StrConvert.toInteger(
							tempSNMPHandle.get(enterpriseOid+".1.1.3.3").toString()));
					// 电池组数
					String batgnum = tempSNMPHandle.get(enterpriseOid+".1.1.3.15")
							.toString();
					if (SnmpUtil.isSupport(batgnum)) {
						workInfo.setGroupNum(batgnum);
					} else {
						workInfo.setGroupNum("----");
					}
				}

				// 获取当前的工作模式
				String workModel = tempSNMPHandle.get(
						enterpriseOid+".1.1.5.1").toString();

				// 是否启动Bypass (0:Bypass , 1:on-line
				String strBypassActive = tempSNMPHandle.get(
						enterpriseOid+".1.1.11.13").toString();
				String strBypassDisable = tempSNMPHandle.get(
						enterpriseOid+".1.1.11.4").toString();
				// Bypass counts as active when the active reading is "0" or the disable reading is
				// "1". For P02, an enabled converter flag then overrides this to false.
				if ("0".equals(strBypassActive) || "1".equals(strBypassDisable)) {
					workInfo.setBypassActive(true);
				} else {
					workInfo.setBypassActive(false);
				}
				if (pid.equals("P02")) {// 逆变模式启用时不视为旁路
					String isConverter = tempSNMPHandle.get(
							enterpriseOid+".1.1.11.6").toString().trim();
					if ("1".equals(isConverter)) {
						workInfo.setBypassActive(false);
					}
				}
				
				
				// Each mode code sets the mode text and raises its 900x event once per transition,
				// by comparing it with cuWorkMode. Only standby, bypass, line and battery update
				// isBatMod. An unlisted code leaves the previous mode text in place.
				if ("2".equals(workModel)) {
					// 待机模式
					workInfo.setWorkMode("Standby mode");
					if (!"Standby mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9003", false, false);
						cuWorkMode = "Standby mode";
					}
					isBatMod = false;
				} else if ("4".equals(workModel)) {
					// 旁路模式
					workInfo.setWorkMode("Bypass mode");
					if (!"Bypass mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9004", false, false);
						cuWorkMode = "Bypass mode";
					}
					isBatMod = false;
				} else if ("6".equals(workModel)) {
					// AVR (自动稳压)模式
					workInfo.setWorkMode("AVR mode");
					if (!"AVR mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9005", false, false);
						cuWorkMode = "AVR mode";
					}
				} else if ("3".equals(workModel)) {
					// 在线
					workInfo.setWorkMode("Line mode");
					// Entering line mode withdraws events 1001, 4001 and 4020 and resets
					// _acstatus, so they can fire again on the next outage.
					if (!"Line mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9006", false, false);
						EventsHandler.removeEvent(getDeviceF_recno(), "1001");
						EventsHandler.removeEvent(getDeviceF_recno(), "4001");
						EventsHandler.removeEvent(getDeviceF_recno(), "4020");
						_acstatus = 0;
						cuWorkMode = "Line mode";
					}
					isBatMod = false;
				} else if ("5".equals(workModel)) {
					// 电池
					isBatMod = true;
					workInfo.setWorkMode("Battery mode");
					if (!"Battery mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9007", false, false);
						cuWorkMode = "Battery mode";
					}
					// Unlike the mode event, batteryModeEvents runs on every poll spent in battery
					// mode.
					batteryModeEvents();
				} else if ("8".equals(workModel)) {
					// 电池检测模式
					workInfo.setWorkMode("Battery test mode");
					if (!"Battery test mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9008", false, false);
						cuWorkMode = "Battery test mode";
					}
				} else if ("9".equals(workModel)) {
					// 故障模式
					workInfo.setWorkMode("Fault mode");
					if (!"Fault mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9009", false, false);
						cuWorkMode = "Fault mode";
					}
				} else if ("10".equals(workModel)) {
					// 节能模式
					workInfo.setWorkMode("ECO mode");
					if (!"ECO mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9010", false, false);
						cuWorkMode = "ECO mode";
					}
				} else if ("11".equals(workModel)) {
					// 逆变模式
					workInfo.setWorkMode("Converter mode");
					if (!"Converter mode".equals(cuWorkMode)) {
						EventsHandler.handleEvent(getDeviceF_recno(), "9011", false, false);
						cuWorkMode = "Converter mode";
					}
				}

				EventConfigDao dao = new EventConfigDao();
				// The shutdown threshold comes from the configuration of event 4020. With a
				// threshold of 20, a capacity of 18 in battery mode fires 4020 once, and isBatCap
				// suppresses repeats until the mode or capacity clears it.
				EletricEvent ele = dao.getEventConfigById("4020", getDeviceF_recno());
				int shutdownCapacity = ele.getShutdownCapacity();
				if (workInfo.getWorkMode().equals("Battery mode")
						&& capacity <= shutdownCapacity) {
					if (!isBatCap) {
						EventsHandler.handleEvent(getDeviceF_recno(), "4020", false, false);
						isBatCap = true;
					}
				} else
					isBatCap = false;
				// ////////////////负载告警//////////////////////////////////////////
				doLoadWarning(dao, workInfo.getOutputLoadPercent());

				// ////////////////获取输出状态////////////////////////////////////////////////////
				String os1Status = tempSNMPHandle.get(enterpriseOid+".1.1.11.30").toString();
				// The first poll only records the outlet state. After that, outlet1Flag holds the last
				// state, so 3001/3002 fire only on a change.
				if (workInfo.isFirst()) {
					// 初始化获取插座数据
					if (os1Status.equals("1")) {
						EventsHandler.putEvent(getDeviceF_recno(), "3001");
					} else if (os1Status.equals("0")) {
						// offline
						EventsHandler.putEvent(getDeviceF_recno(), "3002");
					}
				} else {
					// On a transition the opposite outlet event is withdrawn before the new one is
					// raised, and outlet1Flag records the new state for the next comparison.
					if (os1Status.equals("1") && outlet1Flag == 0) {
						// turnon
						EventsHandler.removeEvent(getDeviceF_recno(), "3002");
						EventsHandler.handleEvent(getDeviceF_recno(), "3001", true, true);
						workInfo.setEnableOutlet1(true);
						outlet1Flag = 1;
					} else if (os1Status.equals("0") && outlet1Flag == 1) {
						// turnoff
						EventsHandler.removeEvent(getDeviceF_recno(), "3001");
						
						EventsHandler.handleEvent(getDeviceF_recno(), "3002", true, true);
						workInfo.setEnableOutlet1(false);
						outlet1Flag = 0;
					}
				}
				//产品型号为SE，固件中为1
				String isSE = tempSNMPHandle.get(
						enterpriseOid+".1.1.11.116").toString();
				System.out.println( "isSE" + isSE +"  "+ enterpriseOid + "1.1.11.116");
				// A reading of "1" here marks the SE product variant, which also gates the extra
				// reads below.
				if("1".equals(isSE)){
					workInfo.setSRTSE6KRTXLIEC_NC(true);
				}else{
					workInfo.setSRTSE6KRTXLIEC_NC(false);
				}
				//充电电流
				if("1".equals(isSE) && "Parachute Pro".equals(CustomerConfig.getString("CustomerName"))){
					// Only for SE units under the Parachute Pro setting. The charging current is
					// stored as the raw string, and outlets 1 to 3 are enabled when their readings
					// are "1". This can overwrite the outlet 1 flag set by the transition logic
					// above.
					String batCC = tempSNMPHandle.get(enterpriseOid+".1.1.3.18").toString();
					workInfo.setBatChargingCurrentP(batCC);
					System.out.println("充电电流" + workInfo.getBatChargingCurrentP());
					
					//Outlet
					String outlet1 = 
							tempSNMPHandle.get(enterpriseOid+".1.1.11.113").toString();
					String outlet2 = 
							tempSNMPHandle.get(enterpriseOid+".1.1.11.114").toString();
					String outlet3 = 
							tempSNMPHandle.get(enterpriseOid+".1.1.11.115").toString();
					System.out.println("outlet"+ outlet1 +" " + outlet2 + " " + outlet3);
					workInfo.setEnableOutlet1("1".equals(outlet1));
					workInfo.setEnableOutlet2("1".equals(outlet2));
					workInfo.setEnableOutlet3("1".equals(outlet3));
				}
				
				// The capability query must run first so that getCapability() reflects this poll
				// before its J flag is copied to outlet 1.
				queryCapability();
				workInfo.setOutlet1Status(getCapability().isEnableJ());

				querySnmpEnvInfo();

				workInfo.setPtid(pid);

				// After one full pass, the first-poll flag is cleared so later polls use the
				// outlet transition logic, and the reconnect counter is reset.
				workInfo.setFirst(false);
				workInfo.setClear(false);
				reconnectTimes = 0;
				workInfo.setInsertInput(true);
				workInfo.setInsertBypass(true);
				workInfo.setInsertOutput(true);
				reconnectTimes = 0;
			} catch (Exception ex) {
				// Any read, parse or index failure ends the poll here. Fields already set stay in
				// workInfo and are returned as they are.
				ex.printStackTrace();
				logingCommunicateException();
			}
		}
		return workInfo;
	}

	@Override
	public ChargePerameterSet getChargePerameterSet() throws IOException {
		// Unlike queryWorkInfo, nothing is caught here, so read failures reach the caller.
		ChargePerameterSet chargePerameterSet=new ChargePerameterSet();
		String chargC = getSNMPHandler().get(enterpriseOid+".1.1.11.38").toString();
		if(SnmpUtil.isSupport(chargC))
		{
			// Supported values are scaled from the device's units: a charge current of 12 becomes
			// 1.2, a test voltage of 2650 becomes 265, and an over-charge reading of 138 becomes
			// 276. Unsupported readings are parsed without scaling.
			chargePerameterSet.setChargeCurrent(StrConvert.toFloat(chargC)/10);
		}else
		{
			chargePerameterSet.setChargeCurrent(StrConvert.toInteger(chargC));
		}
		String batTestV = getSNMPHandler().get(enterpriseOid+".1.1.11.39").toString();
		if(SnmpUtil.isSupport(batTestV)){
			chargePerameterSet.setBatTestV(StrConvert.toInteger(batTestV)/10);
		}else
		{
			chargePerameterSet.setBatTestV(StrConvert.toInteger(batTestV));
		}
		String overChargeV = getSNMPHandler().get(enterpriseOid+".1.1.11.40").toString();
		if(SnmpUtil.isSupport(overChargeV)){
			chargePerameterSet.setOverChargeV(StrConvert.toInteger(overChargeV)*2);
		}else
		{
			chargePerameterSet.setOverChargeV(StrConvert.toInteger(overChargeV));
		}
		
		// The allowed ranges are fixed: 0.5 to 1.2 for charge current, 240 to 280 for test voltage
		// and 260 to 286 for over-charge voltage, whatever the device reports.
		chargePerameterSet.setMinChargeCurrent(0.5f);
		chargePerameterSet.setMaxChargeCurrent(1.2f);
		chargePerameterSet.setMinBatTestV(240);
		chargePerameterSet.setMaxBatTestV(280);
		chargePerameterSet.setMinOverChargeV(260);
		chargePerameterSet.setMaxOverChargeV(286);
		return chargePerameterSet;
	}

}
