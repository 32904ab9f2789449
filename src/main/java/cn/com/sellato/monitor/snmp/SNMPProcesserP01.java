/*
 * Runs SNMPProcesser's polling with an SNMPP01 protocol. Each poll proceeds only while the card's
 * .1.1.1.2 maps to its ID.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPP01;

public class SNMPProcesserP01 extends SNMPProcesser {
	public SNMPProcesserP01(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPP01());
	}
}
