package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPP05;

import java.io.IOException;

/**
 * Processor for the SNMPP05 protocol. Adds setting of capability switches by SNMP.
 */
public class SNMPProcesserP05 extends SNMPProcesser {
	@Override
	public String setCapability(String item, boolean value) throws IOException{ 
		String set = (value) ? "1" : "0";
		boolean isSuccess=true;
		// 4: SNMP INTEGER 类型
		if("P".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.1", set, 4);
		}else if("B".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.2", set, 4);
		}else if("R".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.3", set, 4);
		}
		else if("O".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.4", set, 4);
		}
		else if("S".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.5", set, 4);
		}
		else if("V".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.6", set, 4);
		}
		else if("E".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.7", set, 4);
		}
		else if("G".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.9", set, 4);
		}
		else if("D".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.10", set, 4);
		}
		else if("H".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.11", set, 4);
		}
		else if("C".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.12", set, 4);
		}
		else if("F".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.13", set, 4);
		}
		else if("T".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.14", set, 4);
		}
		else if("J".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.15", set, 4);
		}
		else if("K".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.16", set, 4);
		}
		else if("I".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.17", set, 4);
		}
		else if("L".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.18", set, 4);
		}
		else if("N".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.8", set, 4);
		}
		else if("Q".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.34", set, 4);
		}
		else if("U".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.103", set, 4);
		}
		else if("W".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.37", set, 4);
		}else if("A".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.48", set, 4);
		}else if("Z".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.49", set, 4);
		}else if("b".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.67", set, 4);
		}else if("c".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.66", set, 4);
		}else if("e".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.68", set, 4);
		}else if("l".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.83", set, 4);
		}else if("m".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.85", set, 4);
		}else if("o".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.87", set, 4);
		}else if("j".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.86", set, 4);
		}
		// The caller gets "success,<item>" or "failure,<item>".
		if(isSuccess)
		{
			return "success,"+item;
		}else
		{
			return "failure,"+item; 
		}
		
	}
	public SNMPProcesserP05(CommunicateHandlerInterface communicateHandler) {
		super(communicateHandler);
	}
	@Override
	public void setVoltronicProtocol() {
            setVoltronicProtocol(new SNMPP05());
	}
}
