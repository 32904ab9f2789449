/*
 * Runs SNMPProcesser's polling with an SNMPPMV protocol. Each poll proceeds only while the card's
 * .1.1.1.2 maps to its ID.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPPMV;

public class SNMPProcesserPMV extends SNMPProcesser {
	public SNMPProcesserPMV(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPPMV());
	}
}
