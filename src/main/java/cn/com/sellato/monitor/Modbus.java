/*
 * Abstract base that adds getProtocolID for the Modbus protocol classes.
 */
package cn.com.sellato.monitor;

/**
 * Protocols of UPS on Modbus; IDs are "MODBUS" + code.
 */
public abstract class Modbus extends P01 {

	public abstract String getProtocolID();
}
