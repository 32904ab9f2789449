/*
 * Modbus protocol class whose getProtocolID answers MODBUSP13; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP13 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP13";
	}
}
