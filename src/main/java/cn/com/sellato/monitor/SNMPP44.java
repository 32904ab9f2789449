/*
 * Reports protocol ID "SNMPP44" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPP44 extends SNMP {

	public String getProtocolID() {
		return "SNMPP44";
	}
}
