/*
 * Holds the live status snapshot of one device: its identity fields, flags, readings as strings,
 * battery figures, two warning lists and a list of UPSModuleInfo entries. Callers fill it through
 * setters and the add methods. clear() resets everything except the identity and phase fields to a
 * fresh instance's defaults and then marks the object as cleared. addWarning keeps warnings free
 * of duplicates, while addWarningSNMP replaces snmpWarnings wholesale with a copy. No method is
 * synchronized, so an instance shared across threads must be guarded by its callers.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class WorkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	private int deviceId;
	private String sn;
	private String ptid;
	private Date currentTime;
	/**
	 * Starts true in every new instance. clear() copies that default back, so first reads true
	 * again after every clear().
	 */
	private boolean first = true;
	/**
	 * clear() first copies false here from a fresh instance and then sets it to true as its last
	 * step. Nothing else in this class sets it.
	 */
	private boolean clear;
	private boolean showLabel;
	/**
	 * ioPhase and dual survive clear() because they are listed in KEEP_ON_CLEAR. ioPhase has no
	 * initializer, so it starts null.
	 */
	private String ioPhase;
	private boolean dual;
	private String fwversion;
	private String morphological;
	/**
	 * workMode and the reading strings start as "" rather than null. Callers can therefore
	 * concatenate or compare them without a null check, until a setter stores null.
	 */
	private String workMode = "";
	private String faultKind;
	private boolean buzzerCtrl;
	private boolean bypassActive;
	private boolean parallelRack;
	private boolean independentBat;
	private boolean insertInput;
	private boolean insertBypass;
	private boolean insertOutput;
	private boolean enableOutlet1;
	private boolean enableOutlet2;
	private boolean enableOutlet3;
	private boolean outlet1Status;
	private boolean SRTSE6KRTXLIEC_NC;
	private String inputVoltage = "";
	private String inputVoltageS = "";
	private String inputVoltageT = "";
	private String inputVoltageL1L2 = "";
	private String inputVoltageL2L3 = "";
	private String inputVoltageL1L3 = "";
	private String inputFrequency = "";
	private String outputVoltage = "";
	private String outputVoltageS = "";
	private String outputVoltageT = "";
	private String outputVoltageL1L2 = "";
	private String outputVoltageL2L3 = "";
	private String outputVoltageL1L3 = "";
	private String outputFrequency = "";
	private String outputCurrent = "";
	private String outputCurrentS = "";
	private String outputCurrentT = "";
	private String loadLevel = "";
	private String loadLevelS = "";
	private String loadLevelT = "";
	private String outputLoadPercent = "";
	private String bypassVoltage = "";
	private String bypassVoltageS = "";
	private String bypassVoltageT = "";
	private String bypassVoltageL1L2 = "";
	private String bypassVoltageL2L3 = "";
	private String bypassVoltageL1L3 = "";
	private String bypassFrequency = "";
	private String temperature = "";
	/**
	 * These ints default to 0. After clear() they read 0, whereas the string readings read "".
	 */
	private int batteryCapacity;
	private int batteryRemainTime;
	private String batteryVoltage = "";
	private String groupNum = "";
	private String batChargingCurrentP = "";
	private String positiveBatteryVoltage = "";
	private String negativeBatteryVoltage = "";
	private String positiveBatteryCurrent = "";
	private String negativeBatteryCurrent = "";
	/**
	 * Each instance starts with its own empty lists. clear() swaps in the lists of a throwaway
	 * instance. A list taken from a getter before clear() keeps its old contents and is no longer
	 * attached to this object.
	 */
	private List<String> warnings = new ArrayList<String>();
	private List<String> snmpWarnings = new ArrayList<String>();
	/**
	 * Kept in the order addModules appended them, and searched front to back by getModuleInfo.
	 */
	private List<UPSModuleInfo> modulesInfo = new ArrayList<UPSModuleInfo>();

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public int getDeviceId() { return deviceId; }
	public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }
	public String getPtid() { return ptid; }
	public void setPtid(String ptid) { this.ptid = ptid; }
	public Date getCurrentTime() { return currentTime; }
	public void setCurrentTime(Date currentTime) { this.currentTime = currentTime; }
	public boolean isFirst() { return first; }
	public void setFirst(boolean first) { this.first = first; }
	public boolean isClear() { return clear; }
	public void setClear(boolean clear) { this.clear = clear; }
	public boolean isShowLabel() { return showLabel; }
	public void setShowLabel(boolean showLabel) { this.showLabel = showLabel; }
	public String getIoPhase() { return ioPhase; }
	public void setIoPhase(String ioPhase) { this.ioPhase = ioPhase; }
	public boolean isDual() { return dual; }
	public void setDual(boolean dual) { this.dual = dual; }
	public String getFwversion() { return fwversion; }
	public void setFwversion(String fwversion) { this.fwversion = fwversion; }
	public String getMorphological() { return morphological; }
	public void setMorphological(String morphological) { this.morphological = morphological; }
	public String getWorkMode() { return workMode; }
	public void setWorkMode(String workMode) { this.workMode = workMode; }
	public String getFaultKind() { return faultKind; }
	public void setFaultKind(String faultKind) { this.faultKind = faultKind; }
	public boolean isBuzzerCtrl() { return buzzerCtrl; }
	public void setBuzzerCtrl(boolean buzzerCtrl) { this.buzzerCtrl = buzzerCtrl; }
	public boolean isBypassActive() { return bypassActive; }
	public void setBypassActive(boolean bypassActive) { this.bypassActive = bypassActive; }
	public boolean isParallelRack() { return parallelRack; }
	public void setParallelRack(boolean parallelRack) { this.parallelRack = parallelRack; }
	public boolean isIndependentBat() { return independentBat; }
	public void setIndependentBat(boolean independentBat) { this.independentBat = independentBat; }
	public boolean isInsertInput() { return insertInput; }
	public void setInsertInput(boolean insertInput) { this.insertInput = insertInput; }
	public boolean isInsertBypass() { return insertBypass; }
	public void setInsertBypass(boolean insertBypass) { this.insertBypass = insertBypass; }
	public boolean isInsertOutput() { return insertOutput; }
	public void setInsertOutput(boolean insertOutput) { this.insertOutput = insertOutput; }
	public boolean isEnableOutlet1() { return enableOutlet1; }
	public void setEnableOutlet1(boolean enableOutlet1) { this.enableOutlet1 = enableOutlet1; }
	public boolean isEnableOutlet2() { return enableOutlet2; }
	public void setEnableOutlet2(boolean enableOutlet2) { this.enableOutlet2 = enableOutlet2; }
	public boolean isEnableOutlet3() { return enableOutlet3; }
	public void setEnableOutlet3(boolean enableOutlet3) { this.enableOutlet3 = enableOutlet3; }
	public boolean isOutlet1Status() { return outlet1Status; }
	public void setOutlet1Status(boolean outlet1Status) { this.outlet1Status = outlet1Status; }
	public boolean isSRTSE6KRTXLIEC_NC() { return SRTSE6KRTXLIEC_NC; }
	public void setSRTSE6KRTXLIEC_NC(boolean SRTSE6KRTXLIEC_NC) { this.SRTSE6KRTXLIEC_NC = SRTSE6KRTXLIEC_NC; }
	public String getInputVoltage() { return inputVoltage; }
	public void setInputVoltage(String inputVoltage) { this.inputVoltage = inputVoltage; }
	public String getInputVoltageS() { return inputVoltageS; }
	public void setInputVoltageS(String inputVoltageS) { this.inputVoltageS = inputVoltageS; }
	public String getInputVoltageT() { return inputVoltageT; }
	public void setInputVoltageT(String inputVoltageT) { this.inputVoltageT = inputVoltageT; }
	public String getInputVoltageL1L2() { return inputVoltageL1L2; }
	public void setInputVoltageL1L2(String inputVoltageL1L2) { this.inputVoltageL1L2 = inputVoltageL1L2; }
	public String getInputVoltageL2L3() { return inputVoltageL2L3; }
	public void setInputVoltageL2L3(String inputVoltageL2L3) { this.inputVoltageL2L3 = inputVoltageL2L3; }
	public String getInputVoltageL1L3() { return inputVoltageL1L3; }
	public void setInputVoltageL1L3(String inputVoltageL1L3) { this.inputVoltageL1L3 = inputVoltageL1L3; }
	public String getInputFrequency() { return inputFrequency; }
	public void setInputFrequency(String inputFrequency) { this.inputFrequency = inputFrequency; }
	public String getOutputVoltage() { return outputVoltage; }
	public void setOutputVoltage(String outputVoltage) { this.outputVoltage = outputVoltage; }
	public String getOutputVoltageS() { return outputVoltageS; }
	public void setOutputVoltageS(String outputVoltageS) { this.outputVoltageS = outputVoltageS; }
	public String getOutputVoltageT() { return outputVoltageT; }
	public void setOutputVoltageT(String outputVoltageT) { this.outputVoltageT = outputVoltageT; }
	public String getOutputVoltageL1L2() { return outputVoltageL1L2; }
	public void setOutputVoltageL1L2(String outputVoltageL1L2) { this.outputVoltageL1L2 = outputVoltageL1L2; }
	public String getOutputVoltageL2L3() { return outputVoltageL2L3; }
	public void setOutputVoltageL2L3(String outputVoltageL2L3) { this.outputVoltageL2L3 = outputVoltageL2L3; }
	public String getOutputVoltageL1L3() { return outputVoltageL1L3; }
	public void setOutputVoltageL1L3(String outputVoltageL1L3) { this.outputVoltageL1L3 = outputVoltageL1L3; }
	public String getOutputFrequency() { return outputFrequency; }
	public void setOutputFrequency(String outputFrequency) { this.outputFrequency = outputFrequency; }
	public String getOutputCurrent() { return outputCurrent; }
	public void setOutputCurrent(String outputCurrent) { this.outputCurrent = outputCurrent; }
	public String getOutputCurrentS() { return outputCurrentS; }
	public void setOutputCurrentS(String outputCurrentS) { this.outputCurrentS = outputCurrentS; }
	public String getOutputCurrentT() { return outputCurrentT; }
	public void setOutputCurrentT(String outputCurrentT) { this.outputCurrentT = outputCurrentT; }
	public String getLoadLevel() { return loadLevel; }
	public void setLoadLevel(String loadLevel) { this.loadLevel = loadLevel; }
	public String getLoadLevelS() { return loadLevelS; }
	public void setLoadLevelS(String loadLevelS) { this.loadLevelS = loadLevelS; }
	public String getLoadLevelT() { return loadLevelT; }
	public void setLoadLevelT(String loadLevelT) { this.loadLevelT = loadLevelT; }
	public String getOutputLoadPercent() { return outputLoadPercent; }
	public void setOutputLoadPercent(String outputLoadPercent) { this.outputLoadPercent = outputLoadPercent; }
	public String getBypassVoltage() { return bypassVoltage; }
	public void setBypassVoltage(String bypassVoltage) { this.bypassVoltage = bypassVoltage; }
	public String getBypassVoltageS() { return bypassVoltageS; }
	public void setBypassVoltageS(String bypassVoltageS) { this.bypassVoltageS = bypassVoltageS; }
	public String getBypassVoltageT() { return bypassVoltageT; }
	public void setBypassVoltageT(String bypassVoltageT) { this.bypassVoltageT = bypassVoltageT; }
	public String getBypassVoltageL1L2() { return bypassVoltageL1L2; }
	public void setBypassVoltageL1L2(String bypassVoltageL1L2) { this.bypassVoltageL1L2 = bypassVoltageL1L2; }
	public String getBypassVoltageL2L3() { return bypassVoltageL2L3; }
	public void setBypassVoltageL2L3(String bypassVoltageL2L3) { this.bypassVoltageL2L3 = bypassVoltageL2L3; }
	public String getBypassVoltageL1L3() { return bypassVoltageL1L3; }
	public void setBypassVoltageL1L3(String bypassVoltageL1L3) { this.bypassVoltageL1L3 = bypassVoltageL1L3; }
	public String getBypassFrequency() { return bypassFrequency; }
	public void setBypassFrequency(String bypassFrequency) { this.bypassFrequency = bypassFrequency; }
	public String getTemperature() { return temperature; }
	public void setTemperature(String temperature) { this.temperature = temperature; }
	public int getBatteryCapacity() { return batteryCapacity; }
	public void setBatteryCapacity(int batteryCapacity) { this.batteryCapacity = batteryCapacity; }
	public int getBatteryRemainTime() { return batteryRemainTime; }
	public void setBatteryRemainTime(int batteryRemainTime) { this.batteryRemainTime = batteryRemainTime; }
	public String getBatteryVoltage() { return batteryVoltage; }
	public void setBatteryVoltage(String batteryVoltage) { this.batteryVoltage = batteryVoltage; }
	public String getGroupNum() { return groupNum; }
	public void setGroupNum(String groupNum) { this.groupNum = groupNum; }
	public String getBatChargingCurrentP() { return batChargingCurrentP; }
	public void setBatChargingCurrentP(String batChargingCurrentP) { this.batChargingCurrentP = batChargingCurrentP; }
	public String getPositiveBatteryVoltage() { return positiveBatteryVoltage; }
	public void setPositiveBatteryVoltage(String positiveBatteryVoltage) { this.positiveBatteryVoltage = positiveBatteryVoltage; }
	public String getNegativeBatteryVoltage() { return negativeBatteryVoltage; }
	public void setNegativeBatteryVoltage(String negativeBatteryVoltage) { this.negativeBatteryVoltage = negativeBatteryVoltage; }
	public String getPositiveBatteryCurrent() { return positiveBatteryCurrent; }
	public void setPositiveBatteryCurrent(String positiveBatteryCurrent) { this.positiveBatteryCurrent = positiveBatteryCurrent; }
	public String getNegativeBatteryCurrent() { return negativeBatteryCurrent; }
	public void setNegativeBatteryCurrent(String negativeBatteryCurrent) { this.negativeBatteryCurrent = negativeBatteryCurrent; }
	/**
	 * Returns the live list. Anything added to it directly skips the duplicate check in
	 * addWarning.
	 */
	public List<String> getWarnings() { return warnings; }
	/**
	 * Stores the given reference as is. A null here makes addWarning and removeWarning throw
	 * NullPointerException.
	 */
	public void setWarnings(List<String> warnings) { this.warnings = warnings; }
	public List<String> getSnmpWarnings() { return snmpWarnings; }
	/**
	 * Stores the caller's list reference. addWarningSNMP instead stores a copy.
	 */
	public void setSnmpWarnings(List<String> snmpWarnings) { this.snmpWarnings = snmpWarnings; }
	public List<UPSModuleInfo> getModulesInfo() { return modulesInfo; }
	/**
	 * Stores the given reference. A null here makes getModuleInfo and addModules throw
	 * NullPointerException.
	 */
	public void setModulesInfo(List<UPSModuleInfo> modulesInfo) { this.modulesInfo = modulesInfo; }

	/**
	 * Names of the fields clear() leaves untouched. Entries must match the declared field names
	 * exactly: if a field is renamed without updating this list, clear() will reset it without any
	 * error.
	 */
	private static final List<String> KEEP_ON_CLEAR = Arrays.asList("f_recno", "deviceId", "sn", "ptid", "ioPhase", "dual");

	/**
	 * Resets this object by reflection. It builds a fresh WorkInfo and, for every non-static
	 * declared field not named in KEEP_ON_CLEAR, copies the fresh value into this one. A newly
	 * added field is therefore reset to its declared initializer with no extra code; for example
	 * first becomes true, inputVoltage becomes "", batteryCapacity becomes 0 and warnings becomes
	 * a new empty list. No setAccessible call is needed, because the calling code is WorkInfo
	 * itself, which may access its own private fields.
	 */
	public void clear() {
		WorkInfo empty = new WorkInfo();
		try {
			for (Field f : WorkInfo.class.getDeclaredFields()) {
				// Static fields are skipped. serialVersionUID and KEEP_ON_CLEAR are static final,
				// and setting them would throw IllegalAccessException.
				if (!Modifier.isStatic(f.getModifiers()) && !KEEP_ON_CLEAR.contains(f.getName())) {
					// Copies references, so the list fields take over the throwaway instance's
					// lists, which nothing else holds.
					f.set(this, f.get(empty));
				}
			}
		} catch (IllegalAccessException e) {
			// Wrapped as unchecked so clear() declares no checked exception. If it is thrown
			// partway, the fields already copied stay reset and clear is not set to true.
			throw new IllegalStateException(e);
		}
		// Must follow the loop, because the loop has just copied clear = false from the fresh
		// instance.
		clear = true;
	}

	/**
	 * Uses a linear equals check to keep the list free of duplicates; adding "A" twice leaves a
	 * single "A". A null warning is also accepted, once.
	 */
	public void addWarning(String warning) {
		if (!warnings.contains(warning)) {
			warnings.add(warning);
		}
	}

	/**
	 * Removes the first equal entry only. Since addWarning never adds duplicates, that normally
	 * removes the warning completely. Removing a warning that is absent changes nothing.
	 */
	public void removeWarning(String warning) {
		warnings.remove(warning);
	}

	/**
	 * Replaces the list rather than appending to it. The new ArrayList copy keeps the argument's
	 * order and duplicates, and later changes to the caller's collection do not reach this object.
	 * A null argument throws NullPointerException.
	 */
	public void addWarningSNMP(Collection<String> warnings) {
		snmpWarnings = new ArrayList<String>(warnings);
	}

	/**
	 * Returns the first module whose moduleSN equals the argument, or null when none matches.
	 * Entries with a null moduleSN are skipped, so a null argument always yields null.
	 */
	public UPSModuleInfo getModuleInfo(String moduleSN) {
		for (UPSModuleInfo info : modulesInfo) {
			if (info.getModuleSN() != null && info.getModuleSN().equals(moduleSN)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Appends without checking for an existing moduleSN. If the same module is added twice,
	 * getModuleInfo keeps returning the first copy.
	 */
	public void addModules(UPSModuleInfo info) {
		modulesInfo.add(info);
	}
}
