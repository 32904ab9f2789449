/*
 * Reports protocol ID "SNMPP71" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP71 extends SNMP {

	public String getProtocolID() {
		return "SNMPP71";
	}
}
