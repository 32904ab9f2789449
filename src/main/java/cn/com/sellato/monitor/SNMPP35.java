/*
 * Reports protocol ID "SNMPP35" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP35 extends SNMP {

	public String getProtocolID() {
		return "SNMPP35";
	}
}
