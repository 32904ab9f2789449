/*
 * Reports protocol ID "SNMPP00" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP00 extends SNMP {

	public String getProtocolID() {
		return "SNMPP00";
	}
}
