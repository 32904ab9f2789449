/*
 * Runs SNMPProcesser's polling with an SNMPP03 protocol. Each poll proceeds only while the card's
 * .1.1.1.2 maps to its ID.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPP03;

public class SNMPProcesserP03 extends SNMPProcesser {
	public SNMPProcesserP03(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPP03());
	}
}
