/*
 * Holds what the v2c and v3 clients share: the auth and privacy protocol OIDs, the type codes
 * set() accepts, the session fields, and the conversion of text into an SNMP Variable. Subclasses
 * open the session in initComm and answer get, set and getTable.
 */
package cn.com.sellato.snmp4j;

import java.io.IOException;
import java.util.List;

import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;

/**
 * Common base of the SNMP v2c and v3 clients.
 */
public abstract class SnmpUtil {

	public static final OID AUTH_PROTOCOL_MD5 = AuthMD5.ID;
	public static final OID AUTH_PROTOCOL_SHA = AuthSHA.ID;
	public static final OID PRIV_PROTOCOL_AES = PrivAES128.ID;
	public static final OID PRIV_PROTOCOL_DES = PrivDES.ID;

	// set() data types
	public static final int TYPE_STRING = 1;
	public static final int TYPE_GAUGE = 2;
	public static final int TYPE_COUNTER = 3;
	public static final int TYPE_INTEGER = 4;
	public static final int TYPE_IPADDRESS = 5;
	public static final int TYPE_TIMETICKS = 6;

	/**
	 * Null after close(), which lets close() run more than once.
	 */
	protected Snmp _snmp;
	protected Address targetAddress;
	protected TransportMapping<UdpAddress> transport;

	public abstract void initComm(String ip, int port, String mac) throws IOException;

	public abstract Target getTarget();

	public abstract Object get(String oid) throws IOException;

	public abstract boolean set(String oid, String value, int dataType);

	public abstract List<Object> getTable(String oid);

	/**
	 * Numbers and IP addresses are parsed from the trimmed text, so " 42 " with TYPE_INTEGER gives
	 * Integer32 42 and non-numeric text throws NumberFormatException; TYPE_STRING and any unknown
	 * code give an OctetString of the untrimmed text.
	 */
	public Variable getDatatypeVariable(String value, int dataType) {
		switch (dataType) {
		case TYPE_GAUGE:
			return new Gauge32(Long.parseLong(value.trim()));
		case TYPE_COUNTER:
			return new Counter32(Long.parseLong(value.trim()));
		case TYPE_INTEGER:
			return new Integer32(Integer.parseInt(value.trim()));
		case TYPE_IPADDRESS:
			return new IpAddress(value.trim());
		case TYPE_TIMETICKS:
			return new TimeTicks(Long.parseLong(value.trim()));
		default:
			return new OctetString(value);
		}
	}

	/** False for the values a card gives for a reading the UPS does not have. */
	public static boolean isSupport(String value) {
		if (value == null)
			return false;
		String v = value.trim();
		// Matching is exact and case-sensitive after trimming: " -1 " and "noSuchObject" give
		// false, while "null" and "0" give true.
		return v.length() > 0 && !"-1".equals(v) && !"----".equals(v) && !"Null".equals(v)
				&& !v.startsWith("noSuch") && !"endOfMibView".equals(v);
	}

	/**
	 * Errors while closing are ignored and _snmp is cleared either way, so a second close() does
	 * nothing.
	 */
	public void close() {
		try {
			if (_snmp != null)
				_snmp.close();
		} catch (IOException e) {
		}
		_snmp = null;
	}
}
