/*
 * Polls and sends commands through the inherited ModbusProcessorP02 and ModbusProcessor, and
 * supplies ModbusP05 as its protocol when asked.
 */
package cn.com.sellato.monitor.modbus;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.ModbusP05;

/**
 * Polls with the register layout of ModbusProcessorP02, which tells the protocols apart by ID.
 */
public class ModbusProcessorP05 extends ModbusProcessorP02 {

	/**
	 * The handler must be a ModbusTCPHandler, because getModBusHandler casts it.
	 */
	public ModbusProcessorP05(CommunicateHandlerInterface modbus) {
		super(modbus);
	}

	@Override
	public void setVoltronicProtocol() {
		this.setVoltronicProtocol(new ModbusP05());
	}
}
