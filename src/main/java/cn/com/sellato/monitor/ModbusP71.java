/*
 * Modbus protocol class whose getProtocolID answers MODBUSP71; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP71 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP71";
	}
}
