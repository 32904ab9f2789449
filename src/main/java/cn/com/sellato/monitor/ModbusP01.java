/*
 * Modbus protocol class whose getProtocolID answers MODBUSP01; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP01 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP01";
	}
}
