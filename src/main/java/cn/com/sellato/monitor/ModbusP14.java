/*
 * Modbus protocol class whose getProtocolID answers MODBUSP14; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP14 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP14";
	}
}
