/*
 * Reports protocol ID "SNMPP14" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP14 extends SNMP {

	public String getProtocolID() {
		return "SNMPP14";
	}
}
