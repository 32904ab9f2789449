/*
 * Reports protocol ID "SNMPP01" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP01 extends SNMP {

	public String getProtocolID() {
		return "SNMPP01";
	}
}
