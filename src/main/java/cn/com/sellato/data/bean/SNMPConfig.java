/*
 * Carries the settings of an SNMP connection: a target address, a community string, a security
 * name, a context name, protocol names and two passwords, plus three flags. The bean enforces no
 * link between the flags and the strings. Whichever code reads it decides which fields apply, for
 * example whether the protocol and password fields are used while v3 is false.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class SNMPConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String snmpIP;
	private String authenticationProtocol;
	private String privacyProtocol;
	/**
	 * Both passwords are kept as plain strings. They are not transient, so they are serialized
	 * along with the rest of the object.
	 */
	private String authPassword;
	private String priPassword;
	private String securityName;
	private String contextName;
	/**
	 * The three booleans default to false, so a new instance has authentication, privacy and v3
	 * all off until they are set.
	 */
	private boolean authentication;
	private boolean privacy;
	private boolean v3;
	private String communityStr;

	public String getSnmpIP() { return snmpIP; }
	public void setSnmpIP(String snmpIP) { this.snmpIP = snmpIP; }
	public String getAuthenticationProtocol() { return authenticationProtocol; }
	public void setAuthenticationProtocol(String authenticationProtocol) { this.authenticationProtocol = authenticationProtocol; }
	public String getPrivacyProtocol() { return privacyProtocol; }
	public void setPrivacyProtocol(String privacyProtocol) { this.privacyProtocol = privacyProtocol; }
	public String getAuthPassword() { return authPassword; }
	public void setAuthPassword(String authPassword) { this.authPassword = authPassword; }
	public String getPriPassword() { return priPassword; }
	public void setPriPassword(String priPassword) { this.priPassword = priPassword; }
	public String getSecurityName() { return securityName; }
	public void setSecurityName(String securityName) { this.securityName = securityName; }
	public String getContextName() { return contextName; }
	public void setContextName(String contextName) { this.contextName = contextName; }
	public boolean isAuthentication() { return authentication; }
	public void setAuthentication(boolean authentication) { this.authentication = authentication; }
	public boolean isPrivacy() { return privacy; }
	public void setPrivacy(boolean privacy) { this.privacy = privacy; }
	public boolean isV3() { return v3; }
	public void setV3(boolean v3) { this.v3 = v3; }
	public String getCommunityStr() { return communityStr; }
	public void setCommunityStr(String communityStr) { this.communityStr = communityStr; }
}
