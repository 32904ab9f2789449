/*
 * Modbus protocol class whose getProtocolID answers MODBUSP33; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP33 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP33";
	}
}
