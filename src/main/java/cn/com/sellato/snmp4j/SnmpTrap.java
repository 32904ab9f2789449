/*
 * Runs one SNMP trap listener: run() builds a dispatcher for v1, v2c and v3 and opens a UDP port,
 * and SNMP4J then calls processPdu for each incoming trap. processPdu matches the sender's IP to a
 * processor in CommConnector's SNMP map and passes the text of the first enterprise variable to
 * refreshTrap. run and close are synchronized on the instance.
 */
package cn.com.sellato.snmp4j;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.dao.SNMPConfigDao;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.utilities.Log;

import java.io.IOException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Receives the traps of the SNMP cards on the "trapport" setting and hands each one to the
 * processor of the card that sent it: v1/v2c, and v3 from the users SNMPConfigDao keeps for traps.
 */
public class SnmpTrap implements CommandResponder {

	private static final Log logger = new Log();
	private static final OID ENTERPRISE = new OID(SNMPHandler.enterpriseOid);

	/**
	 * Null while not listening; run() sets it and close() clears it, so run() after close() opens
	 * the port again.
	 */
	private Snmp snmp;

	/** Starts listening; returns at once. */
	public synchronized void run() {
		if (snmp != null)
			return;
		int port = Config.getInt("trapport");
		// Zero or a negative trapport falls back to 162, the standard SNMP trap port.
		if (port <= 0)
			port = 162;
		try {
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/" + port));
			MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
			dispatcher.addMessageProcessingModel(new MPv1());
			dispatcher.addMessageProcessingModel(new MPv2c());
			dispatcher.addMessageProcessingModel(new MPv3(v3Users()));
			snmp = new Snmp(dispatcher, transport);
			snmp.addCommandResponder(this);
			// listen() starts the transport's receiving thread, which is where processPdu is later
			// called.
			transport.listen();
			logger.info("trap listening on port " + port);
		} catch (IOException e) {
			logger.error("trap port " + port + ": " + e.getMessage());
			// Clears the half-built session so a later run() can try the port again.
			close();
		}
	}

	/** A USM of its own with the v3 users of the cards, which send their traps as authoritative engines. */
	private static USM v3Users() {
		SecurityProtocols.getInstance().addDefaultProtocols();
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		// The v3 users are read only here, when run() builds the USM, so trap configs added later
		// are unknown until close() and run() again.
		for (SNMPConfig config : new SNMPConfigDao().qryConfigs(true)) {
			SnmpUtilV3 v3 = new SnmpUtilV3(config);
			usm.addUser(v3.securityName, new UsmUser(v3.securityName, v3.authProtocol, v3.authPassword, v3.privProtocol, v3.privPassword));
		}
		return usm;
	}

	public synchronized void close() {
		if (snmp != null) {
			try {
				snmp.close();
			} catch (IOException e) {
			}
			snmp = null;
		}
	}

	public void processPdu(CommandResponderEvent event) {
		PDU pdu = event.getPDU();
		Address peer = event.getPeerAddress();
		// Drops empty events and senders without an IP address, since the processor lookup is by
		// IP.
		if (pdu == null || !(peer instanceof IpAddress))
			return;
		String ip = ((IpAddress) peer).getInetAddress().getHostAddress();
		// The key is the dotted host address, so the map must use the same form; a trap from a
		// card with no processor, or a closed one, is dropped.
		MonitorProcesser processer = CommConnector.getInstance().getSnmpProcesserMap().get(ip);
		if (processer == null || processer.closed())
			return;
		// the card sends its trap text ('1' fault code, '0' warning bitmap, '2' EMD bitmap) under its enterprise subtree
		String text = null;
		for (VariableBinding vb : pdu.getVariableBindings()) {
			if (vb.getOid().startsWith(ENTERPRISE)) {
				text = vb.getVariable().toString();
				break;
			}
		}
		if (text == null)
			return;
		try {
			// Errors from refreshTrap are logged and swallowed so that one bad trap does not
			// escape into SNMP4J's receiving thread.
			processer.refreshTrap(text);
		} catch (Exception e) {
			logger.error("trap from " + ip + ": " + e.getMessage());
		}
	}
}
