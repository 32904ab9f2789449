/*
 * Leaves getProtocolID abstract, so every SNMP protocol class must name its own ID.
 */
package cn.com.sellato.monitor;

/**
 * Protocols of UPS behind an SNMP card; IDs are "SNMP" + code.
 */
public abstract class SNMP extends P01 {

	public abstract String getProtocolID();
}
