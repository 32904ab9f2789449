// Stand-in for a UPS behind an SNMP network card: an SNMP v2c/v3 agent on loopback serving the
// enterprise subtree .1.3.6.1.4.1.43943 from a data file and keeping SET values in memory.
// Usage: standin.SnmpUpsAgent <address> <port> <data file>
// Data file: "oid type value" lines (types INTEGER, STRING, GAUGE, COUNTER, TIMETICKS, IPADDRESS, OID);
// header lines "@community x", "@user x", "@auth x", "@priv x", "@authproto MD5|SHA", "@privproto DES|AES" (v3 user,
// SHA auth and AES128 priv unless the header names MD5 or DES).
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpUpsAgent implements CommandResponder {

	private final TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();
	private final Map<String, String> header = new HashMap<String, String>();

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: standin.SnmpUpsAgent <address> <port> <data file>");
			return;
		}
		if (!InetAddress.getByName(args[0]).isLoopbackAddress())
			throw new IllegalArgumentException("loopback addresses only: " + args[0]);
		SnmpUpsAgent agent = new SnmpUpsAgent();
		agent.load(args[2]);
		agent.start(args[0], Integer.parseInt(args[1]));
		System.out.println("SnmpUpsAgent " + args[0] + "/" + args[1] + " serving " + agent.mib.size() + " objects from " + args[2]);
		Thread.currentThread().join();
	}

	void load(String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] p = line.split("\\s+", 3);
			if (line.startsWith("@"))
				header.put(p[0].substring(1), p.length > 1 ? p[1] : "");
			else
				mib.put(new OID(p[0]), parse(p[1], p.length > 2 ? p[2] : ""));
		}
	}

	static Variable parse(String type, String value) {
		switch (type.toUpperCase()) {
		case "INTEGER": return new Integer32(Integer.parseInt(value));
		case "GAUGE": return new Gauge32(Long.parseLong(value));
		case "COUNTER": return new Counter32(Long.parseLong(value));
		case "TIMETICKS": return new TimeTicks(Long.parseLong(value));
		case "IPADDRESS": return new IpAddress(value);
		case "OID": return new OID(value);
		default: return new OctetString(value);
		}
	}

	void start(String address, int port) throws IOException {
		OctetString engineID = new OctetString(MPv3.createLocalEngineID());
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivAES128());
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
		USM usm = new USM(SecurityProtocols.getInstance(), engineID, 0);
		SecurityModels.getInstance().addSecurityModel(usm);
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(address), port));
		Snmp snmp = new Snmp(transport);
		snmp.setLocalEngine(engineID.getValue(), 0, 0);
		String user = header.getOrDefault("user", "snmpuser");
		snmp.getUSM().addUser(new OctetString(user), new UsmUser(new OctetString(user),
				"MD5".equals(header.get("authproto")) ? AuthMD5.ID : AuthSHA.ID,
				new OctetString(header.getOrDefault("auth", "authpassword")),
				"DES".equals(header.get("privproto")) ? PrivDES.ID : PrivAES128.ID,
				new OctetString(header.getOrDefault("priv", "privpassword"))));
		snmp.addCommandResponder(this);
		transport.listen();
	}

	public void processPdu(CommandResponderEvent event) {
		PDU request = event.getPDU();
		if (request == null)
			return;
		// v1/v2c requests must carry the configured community; v3 ones were already checked by the USM.
		if (event.getSecurityModel() != SecurityModel.SECURITY_MODEL_USM
				&& !header.getOrDefault("community", "public").equals(new String(event.getSecurityName(), StandardCharsets.UTF_8)))
			return;
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(PDU.noError);
		response.setErrorIndex(0);
		synchronized (mib) {
			switch (request.getType()) {
			case PDU.GET:
				for (VariableBinding vb : response.getVariableBindings()) {
					Variable v = mib.get(vb.getOid());
					vb.setVariable(v != null ? v : Null.noSuchObject);
				}
				break;
			case PDU.GETNEXT:
				for (VariableBinding vb : response.getVariableBindings())
					next(vb, vb.getOid());
				break;
			case PDU.GETBULK:
				bulk(request, response);
				break;
			case PDU.SET:
				set(response, event.getMessageProcessingModel());
				break;
			default:
				return;
			}
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		} catch (Exception e) {
			System.err.println("response failed: " + e);
		}
	}

	private void next(VariableBinding vb, OID after) {
		Map.Entry<OID, Variable> e = mib.higherEntry(after);
		if (e == null) {
			vb.setOid(after);
			vb.setVariable(Null.endOfMibView);
		} else {
			vb.setOid(e.getKey());
			vb.setVariable(e.getValue());
		}
	}

	private void bulk(PDU request, PDU response) {
		List<VariableBinding> in = new ArrayList<VariableBinding>(request.getVariableBindings());
		int nonRep = Math.max(0, Math.min(request.getNonRepeaters(), in.size()));
		int maxRep = Math.max(0, Math.min(request.getMaxRepetitions(), 50));
		List<VariableBinding> out = new ArrayList<VariableBinding>();
		for (int i = 0; i < nonRep; i++) {
			VariableBinding vb = new VariableBinding();
			next(vb, in.get(i).getOid());
			out.add(vb);
		}
		OID[] cursor = new OID[in.size() - nonRep];
		for (int i = 0; i < cursor.length; i++)
			cursor[i] = in.get(nonRep + i).getOid();
		for (int r = 0; r < maxRep && cursor.length > 0; r++) {
			boolean allEnd = true;
			for (int i = 0; i < cursor.length; i++) {
				VariableBinding vb = new VariableBinding();
				next(vb, cursor[i]);
				out.add(vb);
				cursor[i] = vb.getOid();
				allEnd &= vb.getVariable().isException();
			}
			if (allEnd)
				break;
		}
		response.setVariableBindings(out);
		response.setNonRepeaters(0);
		response.setMaxRepetitions(0);
	}

	// All-or-nothing: every binding must name an existing object, then all values are stored.
	private void set(PDU response, int mpModel) {
		Vector<? extends VariableBinding> vbs = response.getVariableBindings();
		for (int i = 0; i < vbs.size(); i++) {
			if (!mib.containsKey(vbs.get(i).getOid())) {
				response.setErrorStatus(mpModel == SnmpConstants.version1 ? PDU.noSuchName : PDU.notWritable);
				response.setErrorIndex(i + 1);
				return;
			}
		}
		// Every loaded object takes a SET of any value and type here, while an SNMP agent refuses
		// a read-only object with notWritable and a value of the wrong type with wrongType.
		for (VariableBinding vb : vbs) {
			mib.put(vb.getOid(), vb.getVariable());
			System.out.println("SET " + vb);
		}
	}
}
