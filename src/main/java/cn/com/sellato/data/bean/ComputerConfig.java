/*
 * Serializable bean of seven strings describing a computer: IP address, computer name, MAC
 * address, user name, password, a script and a deviceIds string, with plain accessors.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class ComputerConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field stays null until its setter is called.
	 */
	private String ipAddress;
	private String computerName;
	private String macAddress;
	private String userName;
	private String password;
	private String script;
	/**
	 * deviceIds is a single String rather than a list; this class neither splits nor validates it,
	 * so its format is set by whoever writes it.
	 */
	private String deviceIds;

	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public String getComputerName() { return computerName; }
	public void setComputerName(String computerName) { this.computerName = computerName; }
	public String getMacAddress() { return macAddress; }
	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getScript() { return script; }
	public void setScript(String script) { this.script = script; }
	public String getDeviceIds() { return deviceIds; }
	public void setDeviceIds(String deviceIds) { this.deviceIds = deviceIds; }
}
