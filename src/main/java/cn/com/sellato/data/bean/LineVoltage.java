/*
 * Serializable int value with its min and max bound; setters do not check the range, so callers
 * keep minValue <= value <= maxValue.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class LineVoltage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int value;
	private int minValue;
	private int maxValue;

	public int getValue() { return value; }
	public void setValue(int value) { this.value = value; }
	public int getMinValue() { return minValue; }
	public void setMinValue(int minValue) { this.minValue = minValue; }
	public int getMaxValue() { return maxValue; }
	public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
}
