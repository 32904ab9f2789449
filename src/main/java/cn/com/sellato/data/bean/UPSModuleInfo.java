/*
 * Holds the readings of one module, identified by moduleSN, as strings. WorkInfo keeps a list of
 * these and finds one by comparing moduleSN with equals, so moduleSN must be set before the object
 * is added and should be unique within that list. Every field defaults to null, unlike WorkInfo's
 * reading fields, which start as empty strings. Code that reads these fields must therefore expect
 * null for any reading not yet filled.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class UPSModuleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the lookup key for WorkInfo.getModuleInfo. A null value makes the module unreachable
	 * through that lookup. When two modules share a value, only the first one in the list is ever
	 * returned.
	 */
	private String moduleSN;
	private String workMode;
	/**
	 * Readings come in groups of three: the unsuffixed field, then its S and T variants. The same
	 * pattern repeats for output voltage, output current, load level and bypass voltage.
	 */
	private String inputVoltage;
	private String inputVoltageS;
	private String inputVoltageT;
	/**
	 * Each frequency has a single field with no S or T variant.
	 */
	private String inputFrequency;
	private String outputVoltage;
	private String outputVoltageS;
	private String outputVoltageT;
	private String outputFrequency;
	private String outputCurrent;
	private String outputCurrentS;
	private String outputCurrentT;
	private String loadLevel;
	private String loadLevelS;
	private String loadLevelT;
	/**
	 * WorkInfo has a temperature field but no temperatureView. A copy that matches properties by
	 * name will not carry this value between the two classes.
	 */
	private String temperatureView;
	/**
	 * Unlike WorkInfo, this class has no L1L2, L2L3 or L1L3 variants of the voltages; only the
	 * unsuffixed, S and T forms exist.
	 */
	private String bypassVoltage;
	private String bypassVoltageS;
	private String bypassVoltageT;
	private String bypassFrequency;

	public String getModuleSN() { return moduleSN; }
	public void setModuleSN(String moduleSN) { this.moduleSN = moduleSN; }
	public String getWorkMode() { return workMode; }
	public void setWorkMode(String workMode) { this.workMode = workMode; }
	public String getInputVoltage() { return inputVoltage; }
	public void setInputVoltage(String inputVoltage) { this.inputVoltage = inputVoltage; }
	public String getInputVoltageS() { return inputVoltageS; }
	public void setInputVoltageS(String inputVoltageS) { this.inputVoltageS = inputVoltageS; }
	public String getInputVoltageT() { return inputVoltageT; }
	public void setInputVoltageT(String inputVoltageT) { this.inputVoltageT = inputVoltageT; }
	public String getInputFrequency() { return inputFrequency; }
	public void setInputFrequency(String inputFrequency) { this.inputFrequency = inputFrequency; }
	public String getOutputVoltage() { return outputVoltage; }
	public void setOutputVoltage(String outputVoltage) { this.outputVoltage = outputVoltage; }
	public String getOutputVoltageS() { return outputVoltageS; }
	public void setOutputVoltageS(String outputVoltageS) { this.outputVoltageS = outputVoltageS; }
	public String getOutputVoltageT() { return outputVoltageT; }
	public void setOutputVoltageT(String outputVoltageT) { this.outputVoltageT = outputVoltageT; }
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
	public String getTemperatureView() { return temperatureView; }
	public void setTemperatureView(String temperatureView) { this.temperatureView = temperatureView; }
	public String getBypassVoltage() { return bypassVoltage; }
	public void setBypassVoltage(String bypassVoltage) { this.bypassVoltage = bypassVoltage; }
	public String getBypassVoltageS() { return bypassVoltageS; }
	public void setBypassVoltageS(String bypassVoltageS) { this.bypassVoltageS = bypassVoltageS; }
	public String getBypassVoltageT() { return bypassVoltageT; }
	public void setBypassVoltageT(String bypassVoltageT) { this.bypassVoltageT = bypassVoltageT; }
	public String getBypassFrequency() { return bypassFrequency; }
	public void setBypassFrequency(String bypassFrequency) { this.bypassFrequency = bypassFrequency; }
}
