/*
 * Modbus protocol class whose getProtocolID answers MODBUSP10; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP10 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP10";
	}
}
