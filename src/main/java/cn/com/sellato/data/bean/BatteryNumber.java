/*
 * Serializable holder for three int values, batgn, batn and batTotalAHValue, each with a plain
 * getter and setter and each at zero until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class BatteryNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private int batgn;
	private int batn;
	private int batTotalAHValue;

	public int getBatgn() { return batgn; }
	public void setBatgn(int batgn) { this.batgn = batgn; }
	public int getBatn() { return batn; }
	public void setBatn(int batn) { this.batn = batn; }
	public int getBatTotalAHValue() { return batTotalAHValue; }
	public void setBatTotalAHValue(int batTotalAHValue) { this.batTotalAHValue = batTotalAHValue; }
}
