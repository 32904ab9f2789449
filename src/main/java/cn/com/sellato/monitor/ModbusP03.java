/*
 * Modbus protocol class whose getProtocolID answers MODBUSP03; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP03 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP03";
	}
}
