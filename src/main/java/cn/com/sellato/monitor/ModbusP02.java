/*
 * Modbus protocol class whose getProtocolID answers MODBUSP02; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP02 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP02";
	}
}
