/*
 * Serializable bean holding two int values, heh and hel, each paired with its own min and max
 * bound, with plain accessors.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class HighEfficiencyVoltage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Setters store values as given, so keeping heh within minHeh..maxHeh and hel within
	 * minHel..maxHel is up to the caller.
	 */
	private int heh;
	private int hel;
	private int minHeh;
	private int maxHeh;
	private int minHel;
	private int maxHel;

	public int getHeh() { return heh; }
	public void setHeh(int heh) { this.heh = heh; }
	public int getHel() { return hel; }
	public void setHel(int hel) { this.hel = hel; }
	public int getMinHeh() { return minHeh; }
	public void setMinHeh(int minHeh) { this.minHeh = minHeh; }
	public int getMaxHeh() { return maxHeh; }
	public void setMaxHeh(int maxHeh) { this.maxHeh = maxHeh; }
	public int getMinHel() { return minHel; }
	public void setMinHel(int minHel) { this.minHel = minHel; }
	public int getMaxHel() { return maxHel; }
	public void setMaxHel(int maxHel) { this.maxHel = maxHel; }
}
