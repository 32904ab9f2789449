/*
 * Holds a firmware version string, empty until setFwVersion, which stores whatever it is given.
 */
package cn.com.sellato.monitor;

/**
 * Identity of the UPS a processor polls, as its card reports it.
 */
public class UPSIdentity {

	private String fwVersion = "";

	public String getFwVersion() {
		return fwVersion;
	}

	public void setFwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}
}
