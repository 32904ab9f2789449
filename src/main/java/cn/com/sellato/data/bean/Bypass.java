/*
 * Serializable settings bean for bypass thresholds: a high and a low voltage held as ints, a high
 * and a low frequency held as floats, a min and max bound for each of those four, and four lists,
 * two of Integer for voltage and two of Float for frequency. Nothing in the class links a
 * threshold to its bounds or to its list; callers fill and read each part separately.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bypass implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Setters store any value given, so keeping each threshold between its min and max bound is
	 * left to the caller.
	 */
	private int bypassHighVoltage;
	private int bypassLowVoltage;
	private float bypassHighFrequency;
	private float bypassLowFrequency;
	/**
	 * Bounds for the thresholds above, in matching types: int for the voltage pairs, float for the
	 * frequency pairs.
	 */
	private int minBypassHighVoltage;
	private int maxBypassHighVoltage;
	private int minBypassLowVoltage;
	private int maxBypassLowVoltage;
	private float minBypassHighFrequency;
	private float maxBypassHighFrequency;
	private float minBypassLowFrequency;
	private float maxBypassLowFrequency;
	/**
	 * The lists start empty rather than null, so a newly built bean can be iterated without a null
	 * check; only a setter can make them null.
	 */
	private List<Integer> bypassVHighList = new ArrayList<Integer>();
	private List<Integer> bypassVLowList = new ArrayList<Integer>();
	private List<Float> bypassFHighList = new ArrayList<Float>();
	private List<Float> bypassFLowList = new ArrayList<Float>();

	public int getBypassHighVoltage() { return bypassHighVoltage; }
	public void setBypassHighVoltage(int bypassHighVoltage) { this.bypassHighVoltage = bypassHighVoltage; }
	public int getBypassLowVoltage() { return bypassLowVoltage; }
	public void setBypassLowVoltage(int bypassLowVoltage) { this.bypassLowVoltage = bypassLowVoltage; }
	public float getBypassHighFrequency() { return bypassHighFrequency; }
	public void setBypassHighFrequency(float bypassHighFrequency) { this.bypassHighFrequency = bypassHighFrequency; }
	public float getBypassLowFrequency() { return bypassLowFrequency; }
	public void setBypassLowFrequency(float bypassLowFrequency) { this.bypassLowFrequency = bypassLowFrequency; }
	public int getMinBypassHighVoltage() { return minBypassHighVoltage; }
	public void setMinBypassHighVoltage(int minBypassHighVoltage) { this.minBypassHighVoltage = minBypassHighVoltage; }
	public int getMaxBypassHighVoltage() { return maxBypassHighVoltage; }
	public void setMaxBypassHighVoltage(int maxBypassHighVoltage) { this.maxBypassHighVoltage = maxBypassHighVoltage; }
	public int getMinBypassLowVoltage() { return minBypassLowVoltage; }
	public void setMinBypassLowVoltage(int minBypassLowVoltage) { this.minBypassLowVoltage = minBypassLowVoltage; }
	public int getMaxBypassLowVoltage() { return maxBypassLowVoltage; }
	public void setMaxBypassLowVoltage(int maxBypassLowVoltage) { this.maxBypassLowVoltage = maxBypassLowVoltage; }
	public float getMinBypassHighFrequency() { return minBypassHighFrequency; }
	public void setMinBypassHighFrequency(float minBypassHighFrequency) { this.minBypassHighFrequency = minBypassHighFrequency; }
	public float getMaxBypassHighFrequency() { return maxBypassHighFrequency; }
	public void setMaxBypassHighFrequency(float maxBypassHighFrequency) { this.maxBypassHighFrequency = maxBypassHighFrequency; }
	public float getMinBypassLowFrequency() { return minBypassLowFrequency; }
	public void setMinBypassLowFrequency(float minBypassLowFrequency) { this.minBypassLowFrequency = minBypassLowFrequency; }
	public float getMaxBypassLowFrequency() { return maxBypassLowFrequency; }
	public void setMaxBypassLowFrequency(float maxBypassLowFrequency) { this.maxBypassLowFrequency = maxBypassLowFrequency; }
	/**
	 * Returns the live list, not a copy, so adding to or clearing it changes this bean's state
	 * directly.
	 */
	public List<Integer> getBypassVHighList() { return bypassVHighList; }
	/**
	 * Replaces the list reference outright; the previous list is dropped and a null argument is
	 * stored as null.
	 */
	public void setBypassVHighList(List<Integer> bypassVHighList) { this.bypassVHighList = bypassVHighList; }
	public List<Integer> getBypassVLowList() { return bypassVLowList; }
	public void setBypassVLowList(List<Integer> bypassVLowList) { this.bypassVLowList = bypassVLowList; }
	public List<Float> getBypassFHighList() { return bypassFHighList; }
	public void setBypassFHighList(List<Float> bypassFHighList) { this.bypassFHighList = bypassFHighList; }
	public List<Float> getBypassFLowList() { return bypassFLowList; }
	public void setBypassFLowList(List<Float> bypassFLowList) { this.bypassFLowList = bypassFLowList; }
}
