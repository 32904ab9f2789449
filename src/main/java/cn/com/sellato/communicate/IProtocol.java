/*
 * A protocol has an ID that is matched to a device, plus refreshData, which reads its data through
 * that device's handler.
 */
package cn.com.sellato.communicate;

/**
 * A device protocol: SNMP ones have IDs "SNMP"+code, Modbus ones "MODBUS"+code.
 */
public interface IProtocol {
	String getProtocolID();

	/** Reads the protocol's own data from the device before the processor uses it. */
	void refreshData(CommunicateHandlerInterface handler);
}
