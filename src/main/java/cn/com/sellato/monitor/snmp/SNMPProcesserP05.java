/*
 * Switches device capabilities on or off over SNMP for the SNMPP05 protocol. setCapability matches
 * a one-letter item code against a chain of comparisons to pick an OID under enterpriseOid
 * followed by .1.1.11. It writes "1" or "0" there as an INTEGER through the handler from
 * getSNMPHandler and reports the outcome as text. The constructor only passes the communicate
 * handler to the superclass, and setVoltronicProtocol installs an SNMPP05 instance as the
 * protocol.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.SNMPP05;
import cn.com.sellato.snmp4j.SnmpUtil;

import java.io.IOException;

/**
 * Processor for the SNMPP05 protocol. Adds setting of capability switches by SNMP.
 */
public class SNMPProcesserP05 extends SNMPProcesser {
	/**
	 * Item codes are compared with equals, so matching is case-sensitive and each code reaches at
	 * most one OID. Nothing here catches exceptions, so an exception from the handler's set call
	 * leaves the method without a result string.
	 */
	@Override
	public String setCapability(String item, boolean value) throws IOException{ 
		// For example, setCapability("J", true) writes 1 to enterpriseOid.1.1.11.15 and returns
		// "success,J" when the handler's set returns true.
		String set = (value) ? "1" : "0";
		// Starts true, so an item code that matches no branch sends nothing and still returns
		// "success,<item>".
		boolean isSuccess=true;
		// 4: SNMP INTEGER 类型
		if("P".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.1", set, SnmpUtil.TYPE_INTEGER);
		}else if("B".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.2", set, SnmpUtil.TYPE_INTEGER);
		}else if("R".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.3", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("O".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.4", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("S".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.5", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("V".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.6", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("E".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.7", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("G".equals(item))
		{
			isSuccess= getSNMPHandler().set(enterpriseOid+".1.1.11.9", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("D".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.10", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("H".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.11", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("C".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.12", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("F".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.13", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("T".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.14", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("J".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.15", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("K".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.16", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("I".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.17", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("L".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.18", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("N".equals(item))
		{
			// The OID suffixes do not follow the letter order: N maps to .1.1.11.8, while G and D
			// take .9 and .10.
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.8", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("Q".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.34", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("U".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.103", set, SnmpUtil.TYPE_INTEGER);
		}
		else if("W".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.37", set, SnmpUtil.TYPE_INTEGER);
		}else if("A".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.48", set, SnmpUtil.TYPE_INTEGER);
		}else if("Z".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.49", set, SnmpUtil.TYPE_INTEGER);
		}else if("b".equals(item))
		{
			// Lower-case codes are separate items from upper-case ones: "b" writes .1.1.11.67,
			// while "B" writes .1.1.11.2.
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.67", set, SnmpUtil.TYPE_INTEGER);
		}else if("c".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.66", set, SnmpUtil.TYPE_INTEGER);
		}else if("e".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.68", set, SnmpUtil.TYPE_INTEGER);
		}else if("l".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.83", set, SnmpUtil.TYPE_INTEGER);
		}else if("m".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.85", set, SnmpUtil.TYPE_INTEGER);
		}else if("o".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.87", set, SnmpUtil.TYPE_INTEGER);
		}else if("j".equals(item))
		{
			isSuccess=getSNMPHandler().set(enterpriseOid+".1.1.11.86", set, SnmpUtil.TYPE_INTEGER);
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
