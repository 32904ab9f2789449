/*
 * Reuses ModbusTCPHandler's request flow, unit ID and error handling for a serial port, overriding
 * only transact and disconnect. The port name is stored as the handler's IP, so getIP returns it
 * and CommConnector keys the device by it. The port is opened on the first request, and because
 * execute calls disconnect on any failure, it is opened again on the next one.
 */
package cn.com.sellato.communicate.modbus;

import cn.com.sellato.data.bean.ModbusSet;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import net.wimpi.modbus.Modbus;
import net.wimpi.modbus.io.ModbusRTUTransport;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;

/**
 * Modbus RTU link to one UPS unit on a serial port of a MODBUSSET row: the port is opened here and
 * handed to jamod's RTU transport (jamod's SerialConnection does not match the gnu.io library used).
 */
public class ModbusSerialHandler extends ModbusTCPHandler {

	private final ModbusSet set;
	private SerialPort serialPort;
	private ModbusRTUTransport transport;

	public ModbusSerialHandler(ModbusSet set, int unitId) {
		// Port 0 is passed because the TCP port is never used by this subclass.
		super(set.getPortName(), 0, unitId);
		this.set = set;
	}

	@Override
	protected ModbusResponse transact(ModbusRequest request) throws Exception {
		if (transport == null) {
			// open waits up to 2000 ms when another program holds the port.
			serialPort = (SerialPort) CommPortIdentifier.getPortIdentifier(getIP()).open("sellato", 2000);
			// The line settings of the MODBUSSET row are passed to the port unchanged.
			serialPort.setSerialPortParams(set.getBaudrate(), set.getDataBit(), set.getStopBit(), set.getParity());
			transport = new ModbusRTUTransport();
			transport.setCommPort(serialPort);
			transport.setReceiveTimeout(Modbus.DEFAULT_TIMEOUT);
		}
		transport.writeMessage(request);
		return transport.readResponse();
	}

	@Override
	protected void disconnect() {
		// Clearing transport makes the next transact open the port again.
		transport = null;
		if (serialPort != null) {
			serialPort.close();
			serialPort = null;
		}
	}
}
