/*
 * Modbus protocol class whose getProtocolID answers MODBUSP38; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP38 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP38";
	}
}
