/*
 * Modbus protocol class whose getProtocolID answers MODBUSP36; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP36 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP36";
	}
}
