/*
 * A link to one device, which CommConnector probes with getProtocolID, keys by getIP and closes
 * when no protocol answers.
 */
package cn.com.sellato.communicate;

/**
 * The link to one device (SNMPHandler, ModbusTCPHandler).
 */
public interface CommunicateHandlerInterface {
	/** Address of the device: IP for SNMP and Modbus TCP. */
	String getIP();

	/** ID of the protocol the device reports ("SNMPP02", "MODBUSP02"); null or "" when none answers. */
	String getProtocolID();

	boolean isClosed();

	void close();
}
