/*
 * Runs SNMPProcesser's polling with an SNMPP00 protocol. Each poll proceeds only while the card's
 * .1.1.1.2 maps to its ID.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPP00;

public class SNMPProcesserP00 extends SNMPProcesser {
	public SNMPProcesserP00(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPP00());
	}
}
