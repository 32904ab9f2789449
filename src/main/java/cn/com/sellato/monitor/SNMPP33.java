/*
 * Reads the module table on each refresh and keeps a map from serial number to module id for
 * getSNIDMap.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.snmp.SNMPHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Parallel system of modules; the module table (.1.1.16.2.1) holds each module's id (column 1)
 * and serial number (column 2).
 */
public class SNMPP33 extends SNMP {

	private HashMap<String, String> snidMap = new HashMap<String, String>();

	public String getProtocolID() {
		return "SNMPP33";
	}

	@Override
	public void refreshData(CommunicateHandlerInterface handler) {
		// A fresh map is built every call, so a handler that is not an SNMPHandler leaves an empty
		// map.
		HashMap<String, String> map = new HashMap<String, String>();
		if (handler instanceof SNMPHandler) {
			SNMPHandler snmp = (SNMPHandler) handler;
			List<Object> ids = snmp.getTable(SNMPHandler.enterpriseOid + ".1.1.16.2.1.1");
			List<Object> sns = snmp.getTable(SNMPHandler.enterpriseOid + ".1.1.16.2.1.2");
			// Rows pair up by index and stop at the shorter column; when two rows share a serial
			// number, the later row wins.
			for (int i = 0; i < ids.size() && i < sns.size(); i++)
				map.put(sns.get(i).toString().trim(), ids.get(i).toString().trim());
		}
		// The field is swapped only once the map is complete, so readers never see a half-filled
		// map.
		snidMap = map;
	}

	/** Serial number to module id of the modules found by the last refreshData. */
	public HashMap<String, String> getSNIDMap() {
		return snidMap;
	}
}
