/*
 * Holds one Modbus TCP device's settings as a Serializable bean with plain getters and setters.
 * port starts at 502 until it is set, and deviceIds is one string, like the DEVICEIDS text column
 * of MODBUSSET.
 */
package cn.com.sellato.data.dao.bean;

import java.io.Serializable;

/**
 * A Modbus TCP device: its IP address, TCP port and the Modbus unit IDs polled there.
 */
public class ModbusTCPSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ipAddress;
	private int port = 502;
	private String deviceIds;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}
}
