/*
 * Reports protocol ID "SNMPP39" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP39 extends SNMP {

	public String getProtocolID() {
		return "SNMPP39";
	}
}
