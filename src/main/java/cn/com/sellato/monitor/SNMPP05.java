/*
 * Reports protocol ID "SNMPP05" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP05 extends SNMP {

	public String getProtocolID() {
		return "SNMPP05";
	}
}
