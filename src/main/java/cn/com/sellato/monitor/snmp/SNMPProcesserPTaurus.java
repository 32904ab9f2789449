/*
 * Runs SNMPProcesser's polling with an SNMPPTaurus protocol and replaces the capability object
 * with a CapabilityTaurus, which queryCapability then fills from the .1.1.11 switches.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.monitor.SNMPPTaurus;

public class SNMPProcesserPTaurus extends SNMPProcesser {
	public SNMPProcesserPTaurus(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
		capability = new CapabilityTaurus();
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPPTaurus());
	}
}
