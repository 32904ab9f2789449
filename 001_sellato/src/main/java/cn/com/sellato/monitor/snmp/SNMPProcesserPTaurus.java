package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPPTaurus;

public class SNMPProcesserPTaurus extends SNMPProcesser {
	public SNMPProcesserPTaurus(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}

	@Override
	public void setVoltronicProtocol() {
		setVoltronicProtocol(new SNMPPTaurus());
	}
}
