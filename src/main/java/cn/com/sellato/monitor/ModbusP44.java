/*
 * Modbus protocol class whose getProtocolID answers MODBUSP44; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP44 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP44";
	}
}
