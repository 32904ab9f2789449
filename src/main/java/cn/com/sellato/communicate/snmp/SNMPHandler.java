/*
 * Wraps one card's SNMP client behind get, getTable and set, which all obtain it from util(). util
 * builds the client on first use: SnmpUtilV3 when the SNMPConfig row for the IP asks for v3, and
 * SnmpUtilV2 otherwise, including when the row cannot be read. Failures are logged and turned into
 * null, an empty list or false. After close, util() returns null for good, so every call fails
 * quietly and getProtocolID returns "", which makes CommConnector treat the card as lost.
 */
package cn.com.sellato.communicate.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.dao.SNMPConfigDao;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.snmp4j.SnmpUtilV2;
import cn.com.sellato.snmp4j.SnmpUtilV3;
import cn.com.sellato.utilities.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * SNMP link to one UPS card: v3 when the card's SNMPConfig row says so, v2c otherwise.
 */
public class SNMPHandler implements CommunicateHandlerInterface {

	private static final Log logger = new Log();

	public static final String enterpriseOid = ".1.3.6.1.4.1.43943";
	/** Protocol ID of the UPS behind the card. */
	public static final String PROTOCOL_OID = enterpriseOid + ".1.1.1.2";
	/** Firmware version of the SNMP card itself. */
	public static final String CARD_FW_OID = enterpriseOid + ".1.2.1.1";

	/**
	 * The standard SNMP agent port.
	 */
	private static final int PORT = 161;

	private String ip;
	private SnmpUtil util;
	/**
	 * Cached after the first good read and cleared by close; a failed read is not cached, so each
	 * call tries again.
	 */
	private String fwVersion;
	private boolean closed;

	public SNMPHandler(String ip) {
		this.ip = ip;
	}

	/** The client of the card, opened at the first use; null once closed. */
	private synchronized SnmpUtil util() throws IOException {
		if (closed)
			return null;
		if (util == null) {
			SNMPConfig cfg = null;
			try {
				cfg = new SNMPConfigDao().qryByIP(ip);
			} catch (Exception e) {
				logger.error("SNMP config of " + ip + ": " + e.getMessage());
			}
			// An error while reading the config falls back to v2c instead of failing.
			SnmpUtil u = (cfg != null && cfg.isV3()) ? new SnmpUtilV3(cfg) : new SnmpUtilV2();
			u.initComm(ip, PORT, "");
			// Assigned only after initComm returns, so a failing init leaves util null and the
			// next call tries again.
			util = u;
		}
		return util;
	}

	/** The value as text, or null when the card does not answer. */
	public Object get(String oid) {
		// Only IOException is caught here; other exceptions from u.get reach the caller, unlike in
		// getTable and set.
		try {
			SnmpUtil u = util();
			if (u == null)
				return null;
			return u.get(oid);
		} catch (IOException e) {
			logger.error("SNMP get " + ip + " " + oid + ": " + e.getMessage());
			return null;
		}
	}

	public List<Object> getTable(String oid) {
		try {
			SnmpUtil u = util();
			if (u == null)
				return new ArrayList<Object>();
			return u.getTable(oid);
		} catch (Exception e) {
			logger.error("SNMP getTable " + ip + " " + oid + ": " + e.getMessage());
			return new ArrayList<Object>();
		}
	}

	public boolean set(String oid, String value, int type) {
		try {
			SnmpUtil u = util();
			if (u == null)
				return false;
			return u.set(oid, value, type);
		} catch (Exception e) {
			logger.error("SNMP set " + ip + " " + oid + ": " + e.getMessage());
			return false;
		}
	}

	/** "SNMP" + the protocol code the UPS reports, or "" when nothing answers. */
	@Override
	public String getProtocolID() {
		Object pid = get(PROTOCOL_OID);
		// A reply of "02" becomes "SNMPP02" through MyConstants.getProtocolID; a reply that
		// SnmpUtil.isSupport rejects counts as no answer.
		return pid == null || !SnmpUtil.isSupport(pid.toString()) ? "" : MyConstants.getProtocolID(pid.toString());
	}

	public String getSNMPFWVersion() {
		if (fwVersion == null) {
			Object v = get(CARD_FW_OID);
			if (v == null || !SnmpUtil.isSupport(v.toString()))
				return "";
			fwVersion = v.toString().trim();
		}
		return fwVersion;
	}

	@Override
	public String getIP() {
		return ip;
	}

	@Override
	public synchronized boolean isClosed() {
		return closed;
	}

	@Override
	public synchronized void close() {
		// The client is cleared while holding the lock, and util() checks closed under the same
		// lock, so it cannot be reopened after close.
		if (util != null) {
			util.close();
			util = null;
		}
		closed = true;
		fwVersion = null;
	}
}
