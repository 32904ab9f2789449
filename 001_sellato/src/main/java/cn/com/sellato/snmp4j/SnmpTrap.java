package cn.com.sellato.snmp4j;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.configure.Config;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.utilities.Log;

import java.io.IOException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Receives the v1/v2c traps of the SNMP cards on the "trapport" setting and hands each one to the
 * processor of the card that sent it.
 */
public class SnmpTrap implements CommandResponder {

	private static final Log logger = new Log();
	private static final OID ENTERPRISE = new OID(SNMPHandler.enterpriseOid);

	private Snmp snmp;

	/** Starts listening; returns at once. */
	public synchronized void run() {
		if (snmp != null)
			return;
		int port = Config.getInt("trapport");
		if (port <= 0)
			port = 162;
		try {
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/" + port));
			snmp = new Snmp(transport);
			snmp.addCommandResponder(this);
			transport.listen();
			logger.info("trap listening on port " + port);
		} catch (IOException e) {
			logger.error("trap port " + port + ": " + e.getMessage());
			close();
		}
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
		if (pdu == null || !(peer instanceof IpAddress))
			return;
		String ip = ((IpAddress) peer).getInetAddress().getHostAddress();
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
			processer.refreshTrap(text);
		} catch (Exception e) {
			logger.error("trap from " + ip + ": " + e.getMessage());
		}
	}
}
