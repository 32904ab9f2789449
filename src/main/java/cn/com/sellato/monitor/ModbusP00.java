/*
 * Modbus protocol class whose getProtocolID answers MODBUSP00; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP00 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP00";
	}
}
