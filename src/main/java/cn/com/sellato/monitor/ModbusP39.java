/*
 * Modbus protocol class whose getProtocolID answers MODBUSP39; rest is inherited.
 */
package cn.com.sellato.monitor;

public class ModbusP39 extends Modbus {

	public String getProtocolID() {
		return "MODBUSP39";
	}
}
