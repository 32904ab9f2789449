/*
 * Reports protocol ID "SNMPP73" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP73 extends SNMP {

	public String getProtocolID() {
		return "SNMPP73";
	}
}
