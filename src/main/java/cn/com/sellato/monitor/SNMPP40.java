/*
 * Reports protocol ID "SNMPP40" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP40 extends SNMP {

	public String getProtocolID() {
		return "SNMPP40";
	}
}
