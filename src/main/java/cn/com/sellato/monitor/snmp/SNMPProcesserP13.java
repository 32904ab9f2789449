/*
 * Runs SNMPProcesser's polling with an SNMPP13 protocol. Each poll proceeds only while the card's
 * .1.1.1.2 maps to its ID.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPP13;

public class SNMPProcesserP13 extends SNMPProcesser {
	public SNMPProcesserP13(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPP13());
	}
}
