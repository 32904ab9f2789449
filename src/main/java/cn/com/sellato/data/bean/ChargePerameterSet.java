/*
 * Serializable settings bean holding three adjustable values, a float chargeCurrent and the ints
 * batTestV and overChargeV, each beside its own min and max bound, with plain accessors.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class ChargePerameterSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each value is followed by its min and max; setters store whatever is passed, so a check such
	 * as minChargeCurrent <= chargeCurrent <= maxChargeCurrent must happen before calling them.
	 */
	private float chargeCurrent;
	private float minChargeCurrent;
	private float maxChargeCurrent;
	/**
	 * batTestV, overChargeV and their bounds are ints while the current is a float, so fractional
	 * input must be converted before these setters accept it.
	 */
	private int batTestV;
	private int minBatTestV;
	private int maxBatTestV;
	private int overChargeV;
	private int minOverChargeV;
	private int maxOverChargeV;

	public float getChargeCurrent() { return chargeCurrent; }
	public void setChargeCurrent(float chargeCurrent) { this.chargeCurrent = chargeCurrent; }
	public float getMinChargeCurrent() { return minChargeCurrent; }
	public void setMinChargeCurrent(float minChargeCurrent) { this.minChargeCurrent = minChargeCurrent; }
	public float getMaxChargeCurrent() { return maxChargeCurrent; }
	public void setMaxChargeCurrent(float maxChargeCurrent) { this.maxChargeCurrent = maxChargeCurrent; }
	public int getBatTestV() { return batTestV; }
	public void setBatTestV(int batTestV) { this.batTestV = batTestV; }
	public int getMinBatTestV() { return minBatTestV; }
	public void setMinBatTestV(int minBatTestV) { this.minBatTestV = minBatTestV; }
	public int getMaxBatTestV() { return maxBatTestV; }
	public void setMaxBatTestV(int maxBatTestV) { this.maxBatTestV = maxBatTestV; }
	public int getOverChargeV() { return overChargeV; }
	public void setOverChargeV(int overChargeV) { this.overChargeV = overChargeV; }
	public int getMinOverChargeV() { return minOverChargeV; }
	public void setMinOverChargeV(int minOverChargeV) { this.minOverChargeV = minOverChargeV; }
	public int getMaxOverChargeV() { return maxOverChargeV; }
	public void setMaxOverChargeV(int maxOverChargeV) { this.maxOverChargeV = maxOverChargeV; }
}
