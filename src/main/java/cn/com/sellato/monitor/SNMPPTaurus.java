/*
 * Reports protocol ID "SNMPPTaurus" and inherits the history columns from P01.
 */
package cn.com.sellato.monitor;

public class SNMPPTaurus extends SNMP {

	public String getProtocolID() {
		return "SNMPPTaurus";
	}
}
