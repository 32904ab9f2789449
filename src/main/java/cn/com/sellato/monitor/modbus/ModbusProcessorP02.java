/*
 * Polls one UPS over Modbus with the P02 register map and turns the raw registers into a shared
 * WorkInfo snapshot plus events raised through EventsHandler, FaultHandler and
 * BatteryTestEndHandler. queryWorkInfo is the main poll: it reads the status words first, raises
 * or clears events from their bits, then fills the measurements, work mode, warnings and outlet
 * state. Transition state inherited from ModbusProcessor (acFlag, outlet1Flag, cuWorkMode,
 * lastSelfTestProgress, isBatCap, lastWarnings) carries between polls, so events fire on changes
 * rather than on every call. getBypass and getHighEfficiencyVoltage read the configured limits and
 * derive the allowed setting ranges from the rated voltage or frequency.
 */
package cn.com.sellato.monitor.modbus;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.monitor.ModbusP02;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.util.BitVector;

public class ModbusProcessorP02 extends ModbusProcessor {

	public ModbusProcessorP02(CommunicateHandlerInterface modbus) {
		super(modbus);
	}
	
	@Override
	public void setVoltronicProtocol() {
		this.setVoltronicProtocol(new ModbusP02());
	}
	
	@Override
    public WorkInfo queryWorkInfo() {
		try {
			// Registers 189 and 190 hold the two battery counts stored in batteryNumber.
			Register[] queryQBVbat = this.getModBusHandler().readMultipleRegisters(189, 2);
			this.batteryNumber.setBatn(queryQBVbat[0].getValue());
			this.batteryNumber.setBatgn(queryQBVbat[1].getValue());
			
			String ptid = this.getProtocol().getProtocolID();
			// Strips the "MODBUS" prefix so that, for example, "MODBUSP13" becomes "P13" and
			// matches the protocol checks further down.
			if(ptid.startsWith("MODBUS")){
				ptid = ptid.substring(6);
			}
			
			workInfo.setCurrentTime(new Date());
			// Thirteen registers from 170: indices 0 to 5 and 10 are measurements, and indices 11
			// and 12 are the two status words decoded below.
			Register[] queryQGS = this.getModBusHandler().readMultipleRegisters(170, 13);
			BitVector status1 = new BitVector(16);
			status1.setBytes(queryQGS[11].toBytes(), 16);
			// Every bit index used on these vectors depends on the access order set here, so
			// changing it would remap every status bit.
			status1.toggleAccess(true);
			
			BitVector status2 = new BitVector(16);
			status2.setBytes(queryQGS[12].toBytes(), 16);
			status2.toggleAccess(true);

			// The bit is inverted: when bit 15 is set, buzzer control is reported as off.
			if(status1.getBit(15)){
				workInfo.setBuzzerCtrl(false);
			}else{
				workInfo.setBuzzerCtrl(true);
			}
			

			// On the first poll the current AC state is only recorded with putEvent; later polls
			// act on a change only. For example, with acFlag 0 and bit 8 newly set, 1002 is
			// removed, 1001 is handled and acFlag becomes 1.
			if(workInfo.isFirst()){
				if(status1.getBit(8)){
					EventsHandler.putEvent(getDeviceF_recno(),"1001");
				}else{
					EventsHandler.putEvent(getDeviceF_recno(),"1002");
				}
			}else{
				if(status1.getBit(8) &&  acFlag==0){
					EventsHandler.removeEvent(getDeviceF_recno(),"1002");
					EventsHandler.handleEvent(getDeviceF_recno(),"1001", true, true);
					acFlag=1;
				}else if(!status1.getBit(8) &&  acFlag == 1){
					EventsHandler.removeEvent(getDeviceF_recno(),"1001");
					EventsHandler.handleEvent(getDeviceF_recno(),"1002", true, true);
					acFlag=0;
				}			
			}
			// While status bit 11 is set, register 675 is turned into the fault-kind string from
			// its raw bytes; when the bit clears, the device's fault event is removed.
			if(status1.getBit(11)){
				Register[] queryQFS = this.getModBusHandler().readMultipleRegisters(675, 1);
				String faultKind = new String(queryQFS[0].toBytes());
				FaultHandler.doFaultEvent(faultKind, getDeviceF_recno());
				workInfo.setFaultKind(faultKind);
			}else{
				FaultHandler.removeFaultEvent(getDeviceF_recno());			
				workInfo.setFaultKind(null);
			}
			// Fires only on a falling edge of status bit 13 between two polls, passing status2
			// bits 1 and 0 as the test result.
			if(lastSelfTestProgress 
					&& !status1.getBit(13)){
				BatteryTestEndHandler.endEvent(getDeviceF_recno(), 
						status2.getBit(1), status2.getBit(0));
			}
		
			lastSelfTestProgress = status1.getBit(13);
			// Builds a two-character code from bits 6 and 7 in that order; bit 6 set with bit 7
			// clear gives "10".
			String morphological="";
			if(status1.getBit(6)){
				morphological="1";
			}
			else{
				morphological="0";
			}
			if(status1.getBit(7)){
				morphological+="1";
			}else{
				morphological+="0";
			}
			workInfo.setMorphological(queryMorphological(morphological));
			
			workInfo.setBypassActive( status1.getBit(10));
			// P00 reports active bypass as event 1006 and every other protocol as 2001; after the
			// first poll the event is handled on every poll while bypass is active, not just on a
			// change.
			if(ptid.equals("P00")){
				if(workInfo.isFirst()){
					if(workInfo.isBypassActive()){
						EventsHandler.putEvent(getDeviceF_recno(), "1006");
					}			
				}else{
					if(workInfo.isBypassActive()){
						EventsHandler.handleEvent(getDeviceF_recno(), "1006", true, true);
					}else{
						EventsHandler.removeEvent( getDeviceF_recno(),"1006");
					}
				}
			}else{
				if(workInfo.isFirst()){
					if(workInfo.isBypassActive()){
						EventsHandler.putEvent(getDeviceF_recno(), "2001");
					}
				}else{
					if(workInfo.isBypassActive()){
						EventsHandler.handleEvent(getDeviceF_recno(), "2001", true, true);
					}else{
						EventsHandler.removeEvent(getDeviceF_recno(), "2001");
					}
				}
			}

			
			// Most values arrive in tenths, so a raw 2301 becomes "230.1"; the load level and load
			// percent both come unscaled from index 5.
			workInfo.setInputVoltage(queryQGS[0].getValue()/10d + "");
			workInfo.setInputFrequency(queryQGS[1].getValue()/10d+"");
			workInfo.setOutputVoltage(queryQGS[2].getValue()/10d +"");
			workInfo.setOutputFrequency(queryQGS[3].getValue()/10d + "");
			workInfo.setOutputCurrent(queryQGS[4].getValue()/10d +"");
			workInfo.setLoadLevel(queryQGS[5].getValue()+"");
			workInfo.setOutputLoadPercent(queryQGS[5].getValue()+"");
			workInfo.setTemperature(queryQGS[10].getValue()/10d + "");
			// P13 reads only the battery voltage from register 178, so group number, capacity and
			// remaining time keep whatever values they had. Other protocols read 188 to 192, where
			// index 1 is not used here.
			if(ptid.equals("P13")){
				Register[] queryQBV = this.getModBusHandler().readMultipleRegisters(178, 1);
				workInfo.setBatteryVoltage(queryQBV[0].getValue()/10d + "");				
			}else{
				Register[] queryQBV = this.getModBusHandler().readMultipleRegisters(188, 5);
				workInfo.setBatteryVoltage(queryQBV[0].getValue()/10d + "");
				workInfo.setGroupNum(queryQBV[2].getValue()+ "");
				workInfo.setBatteryCapacity(queryQBV[3].getValue());
				workInfo.setBatteryRemainTime(queryQBV[4].getValue());				
			}
			// For P02, bit 3 of register 15 forces bypassActive to false, but only after the
			// bypass events above were already decided from status bit 10.
			if(ptid.equals("P02")){
				Register[] queryQFLAG = this.getModBusHandler().readMultipleRegisters(15, 1);
				
				BitVector bits = new BitVector(16);
				bits.setBytes(queryQFLAG[0].toBytes(), 16);
				bits.toggleAccess(true);
				
				if(bits.getBit(3)){
					workInfo.setBypassActive(false);
				}	
			}

			// Register 208 holds a single mode letter. Each known letter sets the mode text and,
			// when it differs from cuWorkMode, fires that mode's 9xxx event once. "D" fires
			// nothing and leaves cuWorkMode unchanged, and an unknown letter leaves both the mode
			// and isBatMod as they were.
			Register[] queryQMOD = this.getModBusHandler().readMultipleRegisters(208, 1);
			String modstr = new String(queryQMOD[0].toBytes()).trim();
			if(modstr.equals("P")){
				workInfo.setWorkMode("Power on mode");
				isBatMod=false;
			}else if(modstr.equals("S")){
				workInfo.setWorkMode("Standby mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9003", true, false);
					cuWorkMode = "Standby mode";
				}
				
				 isBatMod=false;
			}else if(modstr.equals("Y")){
				workInfo.setWorkMode("Bypass mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9004", true, false);
					cuWorkMode = "Bypass mode";
				}
				isBatMod=false;
			}else if(modstr.equals("L")){
				workInfo.setWorkMode("Line mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9006", true, false);
					// Entering Line mode clears the events for AC (1001), battery low (4001) and
					// the shutdown-capacity alarm (4020).
					EventsHandler.removeEvent(getDeviceF_recno(), "1001");
					EventsHandler.removeEvent(getDeviceF_recno(), "4001");
					EventsHandler.removeEvent(getDeviceF_recno(), "4020");
					cuWorkMode = "Line mode";
				}
				isBatMod=false;
			}else if(modstr.equals("B")){
				isBatMod=true;
				workInfo.setWorkMode("Battery mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9007", true, false);
					cuWorkMode = "Battery mode";
				}
				// status 1 bit 9: the UPS reports its battery low
				if(status1.getBit(9)){
					// No transition guard, so 4001 is handled on every poll in battery mode while
					// bit 9 stays set.
					EventsHandler.handleEvent(getDeviceF_recno(), "4001", true, true);
				}
			}else if(modstr.equals("T")){
				workInfo.setWorkMode("Battery test mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9008", true, false);
					cuWorkMode = "Battery test mode";
				}
				isBatMod=false;
			}else if(modstr.equals("F")){	
				workInfo.setWorkMode("Fault mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9009", true, false);
					cuWorkMode = "Fault mode";
				}
				isBatMod=false;
			}else if(modstr.equals("E")){
				workInfo.setWorkMode("ECO mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9010", true, false);
					cuWorkMode = "ECO mode";
				}
				isBatMod=false;
			}else if(modstr.equals("C")){
				workInfo.setWorkMode("Converter mode");
				if(!workInfo.getWorkMode().equals(cuWorkMode)){
					EventsHandler.handleEvent(getDeviceF_recno(), "9011", true, false);
					cuWorkMode = "Converter mode";
				}
				isBatMod=false;
			}else if(modstr.equals("D")){
				workInfo.setWorkMode("Shutdown mode");
				isBatMod=false;
			}
			// The shutdown capacity comes from the device's configuration of event 4020. With a
			// threshold of 20 and a capacity of 18 in Battery mode, 4020 fires once and isBatCap
			// blocks repeats until the mode or capacity leaves that range.
			EventConfigDao configDao = new EventConfigDao();
			EletricEvent eventConfig =configDao.getEventConfigById("4020",getDeviceF_recno());
			int shutdownCapacity = eventConfig.getShutdownCapacity();
			if(workInfo.getWorkMode().equals("Battery mode") 
					 && workInfo.getBatteryCapacity()<=shutdownCapacity){
				if(!isBatCap){
					EventsHandler.handleEvent(getDeviceF_recno(), "4020", false, false);
					isBatCap = true;
				}				
			}else{
				isBatCap = false;	
			}
			doLoadWarning(configDao,workInfo.getOutputLoadPercent());	
			// Registers 0 to 3 are flattened into 64 flags, where register r bit i lands at index
			// r*16+i; setWarningStatus runs only when the string built from them changes.
			Register[] queryQWS = this.getModBusHandler().readMultipleRegisters(0, 4);
			List<Boolean> warnStatus = new ArrayList<Boolean>();
			for (int item = 0; item < 4; item++) {
				BitVector itemStatus = new BitVector(16);
				itemStatus.setBytes(queryQWS[item].toBytes(), 16);
				itemStatus.toggleAccess(true);
				for (int i = 0; i < 16; i++) {
					warnStatus.add(itemStatus.getBit(i));
				}
			}
			 String warnings=getWarnings(warnStatus);
			 if(!lastWarnings.equalsIgnoreCase(warnings)){
				 setWarningStatus(warnStatus);
				 lastWarnings=warnings;
			 }
			
			
			Register[] queryQSK1 = this.getModBusHandler().readMultipleRegisters(838, 1);
			BitVector qsk = new BitVector(16);
			qsk.setBytes(queryQSK1[0].toBytes(), 16);
			qsk.toggleAccess(true);
			
			// Same first-poll and transition pattern as the AC events, using outlet1Flag and bit 0 of
			// register 838.
			if(workInfo.isFirst()){
				if(qsk.getBit(0)){
					EventsHandler.putEvent(getDeviceF_recno(),"3001");
				}else{
					EventsHandler.putEvent(getDeviceF_recno(),"3002");
				}
			}else{
				if(qsk.getBit(0) && outlet1Flag==0){
					EventsHandler.removeEvent(getDeviceF_recno(),"3002");
					EventsHandler.handleEvent(getDeviceF_recno(),"3001", true, true);
					workInfo.setEnableOutlet1(true);
					outlet1Flag = 1;
				}else if(!qsk.getBit(0) && outlet1Flag==1){
					EventsHandler.removeEvent(getDeviceF_recno(),"3001");
					EventsHandler.handleEvent(getDeviceF_recno(),"3002", true, true);
					workInfo.setEnableOutlet1(false);
					outlet1Flag=0;
				}
			}
				
				 // Register 1167 equal to 1 sets the model flag. Together with the configured
				 // customer name, it also reads the charging current from register 201 and sets
				 // outlets 1 to 3 from bits 8 to 10 of register 838, overriding the outlet 1 value
				 // set above.
				 Register[] isSE = getModBusHandler().readMultipleRegisters(1167,1);
				 int SE = isSE[0].getValue();
				 workInfo.setSRTSE6KRTXLIEC_NC(1==SE);	

				 if(1==SE && "Parachute Pro".equals(CustomerConfig.getString("CustomerName"))){

					 int batCC = getModBusHandler().readMultipleRegisters(201,1)[0].getValue();
					 workInfo.setBatChargingCurrentP(batCC+"");
					 System.out.println("充电电流"+workInfo.getBatChargingCurrentP());
					 Register[] outlet = getModBusHandler().readMultipleRegisters(838, 1);
					 BitVector out = new BitVector(16);
					 out.setBytes(outlet[0].toBytes(), 16);
					 out.toggleAccess(true);
					 for(int i=0;i<out.size();i++){
						 System.out.println(out.getBit(i));
					 }
					 workInfo.setEnableOutlet1(out.getBit(8));
					 workInfo.setEnableOutlet2(out.getBit(9));
					 workInfo.setEnableOutlet3(out.getBit(10));
				 }
			// The outlet 1 status is taken from the capability flags refreshed by this call.
			queryCapability();
			workInfo.setOutlet1Status(getCapability().isEnableJ());
			workInfo.setPtid(ptid);
			
			// These flags are cleared only at the end, so an exception anywhere above keeps the
			// next poll in first-poll handling.
			workInfo.setFirst(false);
			workInfo.setClear(false);
			reconnectTimes = 0;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			workInfo.clear();
			logingCommunicateException();
		}
		return workInfo;
	}

	@Override
	public Bypass getBypass() throws IOException {
		Bypass bypass = new Bypass();
		try {
			Register[] queryQBY = this.getModBusHandler().readMultipleRegisters(846, 4);
			bypass.setBypassHighFrequency((float)(queryQBY[0].getValue()/10d));
			bypass.setBypassLowFrequency((float)(queryQBY[1].getValue()/10d));
			bypass.setBypassHighVoltage(queryQBY[2].getValue());
			bypass.setBypassLowVoltage(queryQBY[3].getValue());
			Register[]  queryQMD = this.getModBusHandler().readMultipleRegisters(1014, 1);
			int nVol = queryQMD[0].getValue();
			if(nVol >=200){
				bypass.setMinBypassLowVoltage(110);
				bypass.setMaxBypassLowVoltage(209);
				bypass.setMinBypassHighVoltage(231);
				bypass.setMaxBypassHighVoltage(276);
			}else{
				bypass.setMinBypassLowVoltage(55);
				bypass.setMaxBypassLowVoltage(104);
				bypass.setMinBypassHighVoltage(115);
				bypass.setMaxBypassHighVoltage(138);
			}
			Register[] queryQRI = this.getModBusHandler().readMultipleRegisters(1164, 1);
			// The rated frequency is in tenths, so a raw 600 gives 60.0 and the 56 to 59 and 61 to
			// 64 ranges. A value other than 50 or 60 leaves the frequency ranges unset.
			double ratedFrequency = queryQRI[0].getValue()/10d;
			if(ratedFrequency == 60){
				bypass.setMinBypassLowFrequency(56);
				bypass.setMaxBypassLowFrequency(59);
				bypass.setMinBypassHighFrequency(61);
				bypass.setMaxBypassHighFrequency(64);
			}else if(ratedFrequency ==  50){
				bypass.setMinBypassLowFrequency(46);
				bypass.setMaxBypassLowFrequency(49);
				bypass.setMinBypassHighFrequency(51);
				bypass.setMaxBypassHighFrequency(54);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
		return bypass;
	}
	
	@Override
	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException {
		HighEfficiencyVoltage voltage = new HighEfficiencyVoltage();
		try {
			Register[] queryQHE = this.getModBusHandler().readMultipleRegisters(842, 2);
			voltage.setHeh((queryQHE[0].getValue()));
			voltage.setHel((queryQHE[1].getValue()));
			Register[] queryQRI = this.getModBusHandler().readMultipleRegisters(1165, 1);
			// The rated voltage is in tenths and truncated, so a raw 2300 becomes 230 and gives a
			// low range of 206 to 219 and a high range of 241 to 254. A raw 1200 takes the
			// narrower branch: 108 to 115 and 125 to 132.
			int nVol = (int) (queryQRI[0].getValue()/10d);
			if(nVol >=200){
				voltage.setMinHel(nVol-24);
				voltage.setMaxHel(nVol-11);
				voltage.setMinHeh(nVol+11);
				voltage.setMaxHeh(nVol+24);
			}else{
				voltage.setMinHel(nVol-12);
				voltage.setMaxHel(nVol-5);
				voltage.setMinHeh(nVol+5);
				voltage.setMaxHeh(nVol+12);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
		return voltage;
	}
	
}
