package cn.com.sellato.snmp4j;

import static cn.com.sellato.ServiceFixture.*;
import static org.junit.Assert.*;

import cn.com.sellato.data.dao.SNMPConfigDao;
import cn.com.sellato.rmiInterface.SystemServiceInterface;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SnmpUtilTest {

	/**
	 * Sub-OIDs in the tests are appended to this prefix.
	 */
	static final String E = ".1.3.6.1.4.1.43943";

	@BeforeClass
	public static void up() throws Exception {
		child("standin.SnmpUpsAgent", "127.0.0.5", "161", "standin/ups-p02.txt");
		child("standin.SnmpUpsAgent", "127.0.0.6", "161", "standin/ups-p33.txt");
		start("SNMPscanintervaltime", "1", "trapport", "16202");
		exec("INSERT INTO SNMPConfig(snmpIP, authenticationProtocol, privacyProtocol, authPassword, priPassword, securityName, contextName, authentication, privacy, v3, communityStr)"
				+ " VALUES('127.0.0.6', 'SHA', 'AES', 'authpassword', 'privpassword', 'snmpuser', '', 1, 1, 1, '')");
		exec("INSERT INTO SNMPConfig(snmpIP, authenticationProtocol, privacyProtocol, authPassword, priPassword, securityName, contextName, authentication, privacy, v3, communityStr)"
				+ " VALUES('127.0.0.7', 'SHA', 'AES', 'authpassword', 'wrongpassword', 'snmpuser', '', 1, 1, 1, '')");
		exec("INSERT INTO SNMPConfig(snmpIP, authenticationProtocol, privacyProtocol, authPassword, priPassword, securityName, contextName, authentication, privacy, v3, communityStr)"
				+ " VALUES('127.0.0.8', 'MD5', 'DES', 'authpassword', 'privpassword', 'snmpuser', '', 1, 1, 1, '')");
	}

	// v2c get, set (shown by the next get) and getTable; a missing object and a wrong community fail
	@Test
	public void v2() throws Exception {
		SnmpUtilV2 u = new SnmpUtilV2();
		u.initComm("127.0.0.5", 161, "");
		assertEquals("P02", u.get(E + ".1.1.1.2"));
		assertTrue(u.set(E + ".1.1.3.4", "90", SnmpUtil.TYPE_INTEGER));
		assertEquals("90", u.get(E + ".1.1.3.4"));
		// Setting an object the agent does not have returns false.
		assertFalse(u.set(E + ".1.1.3.99", "1", SnmpUtil.TYPE_INTEGER));
		SnmpUtilV2 none = new SnmpUtilV2();
		none.initComm("127.0.0.8", 161, "");
		assertFalse(none.set(E + ".1.1.3.4", "90", SnmpUtil.TYPE_INTEGER));
		List<Object> t = u.getTable(E + ".1.1.4.5.1");
		// P02's table has 15 entries, and the eighth is 2310.
		assertEquals(15, t.size());
		assertEquals("2310", t.get(7).toString());
		// Once a v2 row with community private exists for .5, a new session there gets null; the
		// row is then deleted so the agent reads normally again.
		exec("INSERT INTO SNMPConfig(snmpIP, communityStr, v3) VALUES('127.0.0.5', 'private', 0)");
		SnmpUtilV2 w = new SnmpUtilV2();
		w.initComm("127.0.0.5", 161, "");
		assertNull(w.get(E + ".1.1.1.2"));
		exec("DELETE FROM SNMPConfig WHERE snmpIP='127.0.0.5'");
	}

	// v3 (SHA, AES from the SNMPConfig row) get, set and getTable; the service monitors the v3 card; a wrong key reads nothing
	@Test
	public void v3() throws Exception {
		SnmpUtilV3 u = new SnmpUtilV3(new SNMPConfigDao().qryByIP("127.0.0.6"));
		u.initComm("127.0.0.6", 161, "");
		assertEquals("P33", u.get(E + ".1.1.1.2"));
		assertTrue(u.set(E + ".1.1.11.21", "2500", SnmpUtil.TYPE_INTEGER));
		assertEquals("2500", u.get(E + ".1.1.11.21"));
		// P33's table has 24 entries.
		assertEquals(24, u.getTable(E + ".1.1.4.5.1").size());
		// an MD5/DES card beside it; each keeps its own user
		SnmpUtilV3 md5 = new SnmpUtilV3(new SNMPConfigDao().qryByIP("127.0.0.8"));
		// The MD5 and DES credentials read P02, and the SHA and AES session still reads P33
		// afterwards, so the two users do not replace each other.
		md5.initComm("127.0.0.5", 161, "");
		assertEquals("P02", md5.get(E + ".1.1.1.2"));
		assertEquals("P33", u.get(E + ".1.1.1.2"));
		SnmpUtilV3 none = new SnmpUtilV3(new SNMPConfigDao().qryByIP("127.0.0.8"));
		// Nothing answers at .8, so the set fails.
		none.initComm("127.0.0.8", 161, "");
		assertFalse(none.set(E + ".1.1.11.21", "2500", SnmpUtil.TYPE_INTEGER));
		SystemServiceInterface sys = lookup("system");
		assertTrue(sys.addSNMPIP("127.0.0.6", ""));
		// After addSNMPIP, the service must record the agent at .6 with PTID SNMPP33.
		assertTrue(waitFor(() -> "SNMPP33".equals(sql("SELECT PTID FROM DEVICE WHERE PORTNAME='127.0.0.6'")), 20));
		SnmpUtilV3 w = new SnmpUtilV3(new SNMPConfigDao().qryByIP("127.0.0.7"));
		w.initComm("127.0.0.6", 161, "");
		// With the .7 row's privacy password, get returns ---- instead of the model.
		assertEquals("----", w.get(E + ".1.1.1.2"));
	}
}
