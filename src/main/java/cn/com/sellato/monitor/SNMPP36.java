/*
 * Reports protocol ID "SNMPP36" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP36 extends SNMP {

	public String getProtocolID() {
		return "SNMPP36";
	}
}
