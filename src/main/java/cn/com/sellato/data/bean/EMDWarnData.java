/*
 * Serializable set of double limits: a max and min temperature, a max and min humidity, and a max
 * smog value with no lower smog bound.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class EMDWarnData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class only stores limits; comparing an EmdData reading against them, and keeping each
	 * min below its max, happens outside it.
	 */
	private double maxTemp;
	private double minTemp;
	private double maxHumidity;
	private double minHumidity;
	private double maxSmog;

	public double getMaxTemp() { return maxTemp; }
	public void setMaxTemp(double maxTemp) { this.maxTemp = maxTemp; }
	public double getMinTemp() { return minTemp; }
	public void setMinTemp(double minTemp) { this.minTemp = minTemp; }
	public double getMaxHumidity() { return maxHumidity; }
	public void setMaxHumidity(double maxHumidity) { this.maxHumidity = maxHumidity; }
	public double getMinHumidity() { return minHumidity; }
	public void setMinHumidity(double minHumidity) { this.minHumidity = minHumidity; }
	public double getMaxSmog() { return maxSmog; }
	public void setMaxSmog(double maxSmog) { this.maxSmog = maxSmog; }
}
