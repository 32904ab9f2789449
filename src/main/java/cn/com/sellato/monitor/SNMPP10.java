/*
 * Reports protocol ID "SNMPP10" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP10 extends SNMP {

	public String getProtocolID() {
		return "SNMPP10";
	}
}
