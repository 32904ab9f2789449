/*
 * Modbus protocol class whose getProtocolID answers MODBUSP09; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP09 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP09";
	}
}
