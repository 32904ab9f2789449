/*
 * Serializable bean holding a portName, int baudrate, parity, stopBit and dataBit values, and a
 * deviceIds string, with plain accessors.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class ModbusSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String portName;
	private int baudrate;
	/**
	 * parity, stopBit and dataBit are plain ints with no mapping in this class, so whoever reads
	 * them fixes their encoding; all three default to 0.
	 */
	private int parity;
	private int stopBit;
	private int dataBit;
	private String deviceIds;

	public String getPortName() { return portName; }
	public void setPortName(String portName) { this.portName = portName; }
	public int getBaudrate() { return baudrate; }
	public void setBaudrate(int baudrate) { this.baudrate = baudrate; }
	public int getParity() { return parity; }
	public void setParity(int parity) { this.parity = parity; }
	public int getStopBit() { return stopBit; }
	public void setStopBit(int stopBit) { this.stopBit = stopBit; }
	public int getDataBit() { return dataBit; }
	public void setDataBit(int dataBit) { this.dataBit = dataBit; }
	public String getDeviceIds() { return deviceIds; }
	public void setDeviceIds(String deviceIds) { this.deviceIds = deviceIds; }
}
