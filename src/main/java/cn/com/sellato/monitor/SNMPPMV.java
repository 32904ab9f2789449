/*
 * Reports protocol ID "SNMPPMV" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPPMV extends SNMP {

	public String getProtocolID() {
		return "SNMPPMV";
	}
}
