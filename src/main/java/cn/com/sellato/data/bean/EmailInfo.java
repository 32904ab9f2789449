/*
 * Serializable mail-sending settings: an SMTP host, an int port and a String sslPort, sender,
 * account and password, an authentication flag, a recievers string, and three flags enableNone,
 * enableSSL and enableTLS.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class EmailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String smtp;
	private int port;
	/**
	 * port is an int but sslPort is a String, so code that reads the SSL port has to parse it
	 * itself.
	 */
	private String sslPort;
	private String sender;
	private String account;
	private String password;
	private boolean needAuth;
	private String recievers;
	/**
	 * The three connection flags are independent booleans; nothing here stops more than one from
	 * being true, so callers decide which one wins.
	 */
	private boolean enableNone;
	private boolean enableSSL;
	private boolean enableTLS;

	public String getSmtp() { return smtp; }
	public void setSmtp(String smtp) { this.smtp = smtp; }
	public int getPort() { return port; }
	public void setPort(int port) { this.port = port; }
	public String getSslPort() { return sslPort; }
	public void setSslPort(String sslPort) { this.sslPort = sslPort; }
	public String getSender() { return sender; }
	public void setSender(String sender) { this.sender = sender; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public boolean isNeedAuth() { return needAuth; }
	public void setNeedAuth(boolean needAuth) { this.needAuth = needAuth; }
	public String getRecievers() { return recievers; }
	public void setRecievers(String recievers) { this.recievers = recievers; }
	public boolean isEnableNone() { return enableNone; }
	public void setEnableNone(boolean enableNone) { this.enableNone = enableNone; }
	public boolean isEnableSSL() { return enableSSL; }
	public void setEnableSSL(boolean enableSSL) { this.enableSSL = enableSSL; }
	public boolean isEnableTLS() { return enableTLS; }
	public void setEnableTLS(boolean enableTLS) { this.enableTLS = enableTLS; }

	/**
	 * Returns the same needAuth field as isNeedAuth, giving the one property both an is-style and
	 * a get-style accessor.
	 */
	public boolean getNeedAuth() {
		return needAuth;
	}
}
