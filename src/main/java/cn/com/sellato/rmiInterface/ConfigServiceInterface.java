/*
 * Defines the RMI calls a client uses to read and change the settings of one monitored device at a
 * time, plus an IP address list that belongs to no device. Almost every call names the device by
 * portName and ends with a csum string. Setters mostly answer with a String, a few with a boolean,
 * and getters return beans or plain values. Because the interface extends Remote, client and
 * server must be built against the same method set, and every bean, Date and list that crosses it
 * has to be serializable.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every method declares RemoteException, as RMI requires of a remote interface, so callers handle
 * a lost or failed call apart from whatever result the returned value carries.
 */
public interface ConfigServiceInterface extends Remote {

	/**
	 * Unlike the other setters, this one takes its setting as a String x plus an isEnable flag
	 * rather than a single value; getCapability returns the whole Capability bean for the same
	 * portName.
	 */
	String setCapability(String portName, String x, boolean isEnable, String csum) throws RemoteException;

	String setCapabilityTaurus(String portName, int address, String csum) throws RemoteException;

	String setBypassLowVoltage(String portName, int value, String csum) throws RemoteException;

	String setPowerWalkIn(String portName, int value, String csum) throws RemoteException;

	String setbatShutdownDelayTime(String portName, int value, String csum) throws RemoteException;

	String setBypassHighVoltage(String portName, int value, String csum) throws RemoteException;

	/**
	 * setBypassLowFrequency, setBypassHighFrequency, setFreh and setFrel take a float, while
	 * setBypassLowVoltage and setBypassHighVoltage take an int, so only the float ones can carry a
	 * fractional value.
	 */
	String setBypassLowFrequency(String portName, float value, String csum) throws RemoteException;

	String setBypassHighFrequency(String portName, float value, String csum) throws RemoteException;

	String setBatn(String portName, int value, String csum) throws RemoteException;

	String setBatgn(String portName, int value, String csum) throws RemoteException;

	String setHeh(String portName, int value, String csum) throws RemoteException;

	String setHel(String portName, int value, String csum) throws RemoteException;

	/**
	 * Writes the value as a String, while getPPD returns a PhaseAngle bean, so reading back does
	 * not give the type that was written.
	 */
	String setPPD(String portName, String value, String csum) throws RemoteException;

	String setFreh(String portName, float value, String csum) throws RemoteException;

	String setFrel(String portName, float value, String csum) throws RemoteException;

	/**
	 * The outlet is named by a String and the delay is an int; getOutputSocketDelayTime reads it
	 * back as a bare int for a String socketNum.
	 */
	String setOutputSocketDelayTime(String portName, String outlet, int value, String csum) throws RemoteException;

	/**
	 * Overloaded with the portName form below; Java picks by argument types, so two Dates select
	 * this one, which returns a List rather than one device's bean.
	 */
	List<BuyInfo> getBuyInfo(Date date1, Date date2, String csum) throws RemoteException;

	BuyInfo getBuyInfo(String portName, String csum) throws RemoteException;

	boolean getBuzzerCtrl(String portName, String csum) throws RemoteException;

	Capability getCapability(String portName, String csum) throws RemoteException;

	CapabilityTaurus getCapabilityTaurus(String portName, String csum) throws RemoteException;

	int getOutputSocketDelayTime(String portName, String socketNum, String csum) throws RemoteException;

	BatteryNumber getBatteryNumber(String portName, String csum) throws RemoteException;

	Bypass getBypass(String portName, String csum) throws RemoteException;

	HighEfficiencyVoltage getHighEfficiencyVoltage(String portName, String csum) throws RemoteException;

	PhaseAngle getPPD(String portName, String csum) throws RemoteException;

	boolean setBuyInfo(String portName, BuyInfo buyInfo, String csum) throws RemoteException;

	String setDefault(String portName, String csum) throws RemoteException;

	/**
	 * updateIpAddress, getIpAddress, deleteIpAddress and addTrapIpAddress work on IP addresses not
	 * tied to any portName; getIpAddress is the only one without a csum.
	 */
	void updateIpAddress(String ip, String csum) throws RemoteException;

	/**
	 * The return type is ArrayList rather than List, and RMI ties a remote method to its full
	 * signature, so changing it breaks clients built against this one.
	 */
	ArrayList<String> getIpAddress() throws RemoteException;

	void deleteIpAddress(String ip, String csum) throws RemoteException;

	void addTrapIpAddress(String ip1, String ip2, String csum) throws RemoteException;

	ChargePerameterSet getChargePerameterSet(String portName, String csum) throws RemoteException;

	String setBatTestV(String portName, int value, String csum) throws RemoteException;

	/**
	 * setChargeCurrent takes a float while setChargingCurrent below takes an int; the names differ
	 * only slightly, so a caller must pick by both name and type.
	 */
	String setChargeCurrent(String portName, float value, String csum) throws RemoteException;

	String setOverChargeV(String portName, int value, String csum) throws RemoteException;

	BatLowVoltage getBatLow(String portName, String csum) throws RemoteException;

	/**
	 * Answers with a boolean, like setPBT and setPGR below, where the neighbouring setters answer
	 * with a String; getBatLow reads back a BatLowVoltage bean, not an int.
	 */
	boolean setBatLow(String portName, int value, String csum) throws RemoteException;

	boolean setPBT(String portName, String value, String csum) throws RemoteException;

	boolean setPGR(String portName, String value, String csum) throws RemoteException;

	String queryQBT(String portName, String csum) throws RemoteException;

	String queryQGR(String portName, String csum) throws RemoteException;

	String setBatMaxBakTime(String portName, int value, String csum) throws RemoteException;

	int getBatMaxBakTime(String portName, String csum) throws RemoteException;

	String setBatLowCapacity(String portName, int value, String csum) throws RemoteException;

	/**
	 * setBatLowVoltage, setBatMinCutOffVol and setBatTestStopVol take a double, unlike the int and
	 * float setters around them.
	 */
	String setBatLowVoltage(String portName, double value, String csum) throws RemoteException;

	String setBatMinCutOffVol(String portName, double value, String csum) throws RemoteException;

	String setBatShutdownCapacity(String portName, int value, String csum) throws RemoteException;

	String setBatShutdownDelay(String portName, int value, String csum) throws RemoteException;

	String setBatTestStopCapacity(String portName, int value, String csum) throws RemoteException;

	String setBatTestStopTime(String portName, int value, String csum) throws RemoteException;

	String setChargingCurrent(String portName, int value, String csum) throws RemoteException;

	String setConverterModeOutFre(String portName, int value, String csum) throws RemoteException;

	String setEpoFunction(String portName, int value, String csum) throws RemoteException;

	String setPeriodSelfTest(String portName, int value, String csum) throws RemoteException;

	String setTotalCapacity(String portName, int value, String csum) throws RemoteException;

	String setBatTestStopVol(String portName, double value, String csum) throws RemoteException;

	ParameterSettings getParameterSettings(String portName, String csum) throws RemoteException;

	/**
	 * setBID, setBMD, setSID and setSMD each take an id String and a Date; the query methods with
	 * the same suffixes take a String value and return a Date, while setSCB and querySCB carry a
	 * String instead.
	 */
	String setBID(String portName, String id, Date selectDate, String csum) throws RemoteException;

	String setBMD(String portName, String id, Date selectDate, String csum) throws RemoteException;

	String setSCB(String portName, String value, String csum) throws RemoteException;

	String setSID(String portName, String id, Date selectDate, String csum) throws RemoteException;

	String setSMD(String portName, String id, Date selectDate, String csum) throws RemoteException;

	Date queryBID(String portName, String value, String csum) throws RemoteException;

	Date queryBMD(String portName, String value, String csum) throws RemoteException;

	Date querySID(String portName, String value, String csum) throws RemoteException;

	Date querySMD(String portName, String value, String csum) throws RemoteException;

	String querySCB(String portName, String csum) throws RemoteException;

	String querySPR(String portName, String csum) throws RemoteException;

	String setBATAH(String portName, int value, String csum) throws RemoteException;

	/**
	 * The only method declaring Exception instead of RemoteException; RMI accepts that because
	 * Exception is a supertype, but callers must catch Exception here.
	 */
	String setBaud(String portName, int value, String csum) throws Exception;

	/**
	 * setCFTD, setCLDL, setPFTD and setREEP take no value at all, only the port and csum.
	 */
	String setCFTD(String portName, String csum) throws RemoteException;

	String setCHMC(String portName, float value, String csum) throws RemoteException;

	String setCHTC(String portName, int value, String csum) throws RemoteException;

	String setCLDL(String portName, String csum) throws RemoteException;

	String setMADD(String portName, int value, String csum) throws RemoteException;

	String setPFTD(String portName, String csum) throws RemoteException;

	String setPLFH(String portName, float value, String csum) throws RemoteException;

	String setPLFL(String portName, float value, String csum) throws RemoteException;

	String setPLVH(String portName, int value, String csum) throws RemoteException;

	String setPLVL(String portName, int value, String csum) throws RemoteException;

	String setREEP(String portName, String csum) throws RemoteException;

	String setSBDT(String portName, int value, String csum) throws RemoteException;

	String setSBHV(String portName, float value, String csum) throws RemoteException;

	String setSBNV(String portName, float value, String csum) throws RemoteException;

	String setSBSV(String portName, float value, String csum) throws RemoteException;

	String setSBTT(String portName, int value, String csum) throws RemoteException;

	String setSBTV(String portName, float value, String csum) throws RemoteException;

	/**
	 * setSIPT, setSOPT and setSSTN carry two ints, value1 and value2, whose order the caller must
	 * keep.
	 */
	String setSIPT(String portName, int value1, int value2, String csum) throws RemoteException;

	String setSIPV(String portName, int value, String csum) throws RemoteException;

	String setSOPF(String portName, float value, String csum) throws RemoteException;

	String setSOPT(String portName, int value1, int value2, String csum) throws RemoteException;

	String setSSTN(String portName, int value1, int value2, String csum) throws RemoteException;

	/**
	 * The date and the time arrive as two separate Date objects, selectDate and selectTime, while
	 * queryTIME below returns a single Date.
	 */
	String setSTIME(String portName, Date selectDate, Date selectTime, String csum) throws RemoteException;

	String setSVOL(String portName, int value, String csum) throws RemoteException;

	String setSOPV(String portName, int value, String csum) throws RemoteException;

	String setSPWIT(String portName, int value, String csum) throws RemoteException;

	String setSPWID(String portName, int value, String csum) throws RemoteException;

	String setSBLF(String portName, int value, String csum) throws RemoteException;

	String setSMOD(String portName, int value, String csum) throws RemoteException;

	String setSDATE(String portName, String id, Date selectDate, String csum) throws RemoteException;

	/**
	 * Six positional ints in the order type, weekday, hour, minute, month, day; a swapped pair
	 * still compiles, so callers must keep the order.
	 */
	String setSABTP(String portName, int type, int weekday, int hour, int minute, int month, int day, String csum) throws RemoteException;

	LineVoltage getLine(String portName, String csum) throws RemoteException;

	Date queryTIME(String portName, String csum) throws RemoteException;

	/**
	 * The setting is named by a String key with a String value, so nothing at compile time ties a
	 * key to the type of its value.
	 */
	String setNewParameter(String portName, String key, String value, String csum) throws RemoteException;
}
