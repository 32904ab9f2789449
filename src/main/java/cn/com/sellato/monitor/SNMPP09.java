/*
 * Reports protocol ID "SNMPP09" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP09 extends SNMP {

	public String getProtocolID() {
		return "SNMPP09";
	}
}
