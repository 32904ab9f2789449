/*
 * Holds SMS-related settings as four plain fields: a COM port name, a bit value, the mobile
 * numbers and a pdu flag. mobileNums is a single string, so splitting it into separate numbers is
 * left to the code that reads it.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class SmsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comPort;
	private String bit;
	private String mobileNums;
	private boolean pdu;

	public String getComPort() { return comPort; }
	public void setComPort(String comPort) { this.comPort = comPort; }
	public String getBit() { return bit; }
	public void setBit(String bit) { this.bit = bit; }
	public String getMobileNums() { return mobileNums; }
	public void setMobileNums(String mobileNums) { this.mobileNums = mobileNums; }
	public boolean isPdu() { return pdu; }
	public void setPdu(boolean pdu) { this.pdu = pdu; }
}
