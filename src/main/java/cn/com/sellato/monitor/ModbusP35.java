/*
 * Modbus protocol class whose getProtocolID answers MODBUSP35; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP35 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP35";
	}
}
