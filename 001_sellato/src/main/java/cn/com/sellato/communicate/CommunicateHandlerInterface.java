package cn.com.sellato.communicate;

/**
 * The link to one device (SNMPHandler, ModbusTCPHandler).
 */
public interface CommunicateHandlerInterface {
	/** Address of the device: IP for SNMP and Modbus TCP. */
	String getIP();

	boolean isClosed();

	void close();
}
