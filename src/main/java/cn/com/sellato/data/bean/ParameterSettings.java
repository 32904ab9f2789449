/*
 * Holds one set of device parameter values as a serializable bean with plain getters and setters.
 * No setter checks or converts its argument, so any range rules must be kept by the code that
 * fills or reads it. The three fields ending in Voltage or Vol are doubles; all the others are
 * ints.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class ParameterSettings implements Serializable {

	/**
	 * Fixed at 1L. Java serialization rejects a stream whose class carries a different value, so
	 * change it only when older serialized objects must stop loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts at zero. A zero read back cannot be told apart from a value that was
	 * never set.
	 */
	private int chargingCurrent;
	private int periodSelfTest;
	private double batLowVoltage;
	private int epoFunction;
	private int converterModeOutFre;
	private double batMinCutOffVol;
	private int batLowCapacity;
	private int batShutdownCapacity;
	private double batTestStopVol;
	private int batTestStopCapacity;
	private int batTestStopTime;

	public int getChargingCurrent() { return chargingCurrent; }
	public void setChargingCurrent(int chargingCurrent) { this.chargingCurrent = chargingCurrent; }
	public int getPeriodSelfTest() { return periodSelfTest; }
	public void setPeriodSelfTest(int periodSelfTest) { this.periodSelfTest = periodSelfTest; }
	public double getBatLowVoltage() { return batLowVoltage; }
	public void setBatLowVoltage(double batLowVoltage) { this.batLowVoltage = batLowVoltage; }
	public int getEpoFunction() { return epoFunction; }
	public void setEpoFunction(int epoFunction) { this.epoFunction = epoFunction; }
	public int getConverterModeOutFre() { return converterModeOutFre; }
	public void setConverterModeOutFre(int converterModeOutFre) { this.converterModeOutFre = converterModeOutFre; }
	public double getBatMinCutOffVol() { return batMinCutOffVol; }
	public void setBatMinCutOffVol(double batMinCutOffVol) { this.batMinCutOffVol = batMinCutOffVol; }
	public int getBatLowCapacity() { return batLowCapacity; }
	public void setBatLowCapacity(int batLowCapacity) { this.batLowCapacity = batLowCapacity; }
	public int getBatShutdownCapacity() { return batShutdownCapacity; }
	public void setBatShutdownCapacity(int batShutdownCapacity) { this.batShutdownCapacity = batShutdownCapacity; }
	public double getBatTestStopVol() { return batTestStopVol; }
	public void setBatTestStopVol(double batTestStopVol) { this.batTestStopVol = batTestStopVol; }
	public int getBatTestStopCapacity() { return batTestStopCapacity; }
	public void setBatTestStopCapacity(int batTestStopCapacity) { this.batTestStopCapacity = batTestStopCapacity; }
	public int getBatTestStopTime() { return batTestStopTime; }
	public void setBatTestStopTime(int batTestStopTime) { this.batTestStopTime = batTestStopTime; }
}
