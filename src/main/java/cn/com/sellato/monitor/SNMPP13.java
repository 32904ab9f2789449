/*
 * Reports protocol ID "SNMPP13" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP13 extends SNMP {

	public String getProtocolID() {
		return "SNMPP13";
	}
}
