/*
 * Runs SNMPProcesser's polling with an SNMPP10 protocol. Each poll proceeds only while the card's
 * .1.1.1.2 maps to its ID.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPP10;

public class SNMPProcesserP10 extends SNMPProcesser {
	public SNMPProcesserP10(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPP10());
	}
}
