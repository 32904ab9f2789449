/*
 * Modbus protocol class whose getProtocolID answers MODBUSP05; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP05 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP05";
	}
}
