/*
 * Reports protocol ID "SNMPP02" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP02 extends SNMP {

	public String getProtocolID() {
		return "SNMPP02";
	}
}
