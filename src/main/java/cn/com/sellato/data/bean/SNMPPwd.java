/*
 * Associates a password string with a MAC address string. Both start null and are stored exactly
 * as given, with no format check on the address.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class SNMPPwd implements Serializable {

	private static final long serialVersionUID = 1L;

	private String macAddress;
	private String password;

	public String getMacAddress() { return macAddress; }
	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
}
