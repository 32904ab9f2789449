/*
 * Reports protocol ID "SNMPP03" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP03 extends SNMP {

	public String getProtocolID() {
		return "SNMPP03";
	}
}
