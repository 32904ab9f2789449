/*
 * Talks to one unit over Modbus TCP. Every read or write goes through execute, which refuses once
 * the handler is closed, sets the unit ID on the request and calls transact, which connects on
 * first use and after a drop. Any failure makes execute disconnect before rethrowing, so the next
 * request connects again. Subclasses replace transact and disconnect to change the transport. The
 * register methods and close are synchronized on the handler, so only one request uses the
 * connection at a time.
 */
package cn.com.sellato.communicate.modbus;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.utilities.Log;

import java.net.InetAddress;

import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;
import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;
import net.wimpi.modbus.msg.WriteSingleRegisterRequest;
import net.wimpi.modbus.net.TCPMasterConnection;
import net.wimpi.modbus.procimg.Register;

/**
 * Modbus TCP link to one UPS unit: holding registers read and written through jamod's TCP master.
 */
public class ModbusTCPHandler implements CommunicateHandlerInterface {

	private static final Log logger = new Log();

	/** Holding register with the number of the UPS protocol, e.g. 2 for "MODBUSP02". */
	public static final int PROTOCOL_REGISTER = 1000;

	private String ip;
	private int port;
	private int unitId;
	private TCPMasterConnection connection;
	/**
	 * Once true, execute throws on every call; nothing in this class sets it back.
	 */
	private boolean closed;

	public ModbusTCPHandler(String ip, int port, int unitId) {
		this.ip = ip;
		this.port = port;
		this.unitId = unitId;
	}

	private ModbusResponse execute(ModbusRequest request) throws Exception {
		if (closed)
			throw new Exception("Modbus link to " + ip + " is closed");
		try {
			request.setUnitID(unitId);
			return transact(request);
		} catch (Exception e) {
			// a broken socket is dropped so the next call connects again
			disconnect();
			throw e;
		}
	}

	/** Sends the request over the link, connecting it first when needed. */
	protected ModbusResponse transact(ModbusRequest request) throws Exception {
		// One connection is kept for each handler and reused while isConnected holds.
		if (connection == null || !connection.isConnected()) {
			connection = new TCPMasterConnection(InetAddress.getByName(ip));
			connection.setPort(port);
			connection.connect();
		}
		ModbusTCPTransaction trans = new ModbusTCPTransaction(connection);
		trans.setRequest(request);
		trans.execute();
		return trans.getResponse();
	}

	public synchronized Register[] readMultipleRegisters(int ref, int count) throws Exception {
		ReadMultipleRegistersResponse res = (ReadMultipleRegistersResponse) execute(new ReadMultipleRegistersRequest(ref, count));
		return res.getRegisters();
	}

	public synchronized void writeSingleRegister(int ref, Register register) throws Exception {
		execute(new WriteSingleRegisterRequest(ref, register));
	}

	/** "MODBUS" + the protocol code the UPS reports (0 is "MODBUSP00"), or null when it does not answer. */
	@Override
	public String getProtocolID() {
		try {
			// A register value of 2 gives "MODBUSP02" and 12 gives "MODBUSP12". Any failure,
			// including an empty reply, returns null, so CommConnector marks the device lost.
			int n = readMultipleRegisters(PROTOCOL_REGISTER, 1)[0].getValue();
			return "MODBUSP" + (n < 10 ? "0" + n : String.valueOf(n));
		} catch (Exception e) {
			logger.error("Modbus protocol ID of " + ip + ":" + port + ": " + e.getMessage());
			return null;
		}
	}

	protected void disconnect() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	@Override
	public String getIP() {
		return ip;
	}

	@Override
	public synchronized boolean isClosed() {
		return closed;
	}

	@Override
	public synchronized void close() {
		disconnect();
		closed = true;
	}
}
