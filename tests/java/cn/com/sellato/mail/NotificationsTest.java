/*
 * Exercises the notification settings of the system RMI service against helper processes: a mail
 * server on port 12526, a wake listener on port 9, an SMS web endpoint on port 18081 and a TLS
 * server on port 18444. up() runs once, before any test. It takes the shared output buffer,
 * launches the helpers, starts the service and only then looks up the system interface. Each test
 * writes settings through sys and reads them back. It then triggers a send and waits for the
 * matching line to appear in out.
 */
package cn.com.sellato.mail;

import static cn.com.sellato.ServiceFixture.*;
import static org.junit.Assert.*;

import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.rmiInterface.SystemServiceInterface;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class NotificationsTest {

	static SystemServiceInterface sys;
	/**
	 * Shared by every test and never cleared here, so lines printed by earlier tests stay in it.
	 */
	static StringBuffer out;

	@BeforeClass
	public static void up() throws Exception {
		out = out();
		standInMain("standin.MailServer", "12526");
		standInMain("standin.WakeListener", "9");
		standInMain("standin.SmsWeb", "18081");
		standInMain("standin.TlsServer", "18444");
		start();
		sys = lookup("system");
	}

	// Mail settings kept; test mail to two receivers succeeds, fails on a wrong port
	@Test
	public void mailSettingsAndTest() throws Exception {
		EmailInfo info = sys.getEmailInfo();
		info.setSmtp("127.0.0.1");
		info.setPort(12526);
		info.setSender("ups@test.local");
		info.setNeedAuth(false);
		info.setEnableNone(true);
		info.setRecievers("a@test.local,b@test.local");
		sys.updateEmailInfo(info, "");
		EmailInfo back = sys.getEmailInfo();
		// The fields read back are joined into one string, so a single assertion shows every field
		// that differs.
		assertEquals("127.0.0.1 12526 false true a@test.local,b@test.local", back.getSmtp() + " " + back.getPort() + " "
				+ back.getNeedAuth() + " " + back.isEnableNone() + " " + back.getRecievers());
		// The same comma-separated receiver list is passed on, and the wait below needs a to= line
		// for each receiver, not just one of them.
		assertEquals("success", sys.testMailConfig(back, back.getRecievers(), ""));
		assertTrue(waitFor(() -> out.toString().contains("to=a@test.local") && out.toString().contains("to=b@test.local"), 10));
		// Nothing listens on 12599, so the same settings must now report failure.
		back.setPort(12599);
		assertEquals("failure", sys.testMailConfig(back, "a@test.local", ""));
	}

	// SMS settings kept; a magic packet for each MAC, failure for a bad MAC
	@Test
	public void smsSettingsAndWake() throws Exception {
		SmsInfo sms = new SmsInfo();
		sms.setComPort("/dev/ttyS0");
		sms.setBit("115200");
		sms.setMobileNums("5550101,5550102");
		sms.setPdu(true);
		sys.updateSmsInfo(sms, "");
		SmsInfo back = sys.getSmsInfo();
		assertEquals("/dev/ttyS0 115200 5550101,5550102 true", back.getComPort() + " " + back.getBit() + " " + back.getMobileNums() + " " + back.isPdu());
		// Points wakeAddress at loopback, where the standin.WakeListener launched in up() listens.
		Config.setString("wakeAddress", "127.0.0.1");
		// The second MAC is written with dashes, yet its expected WAKE line uses colons, so both
		// notations are accepted and printed the same way.
		assertEquals("success", sys.testNetworkWake(new String[] { "00:11:22:33:44:55", "66-77-88-99-AA-BB" }, ""));
		assertTrue(waitFor(() -> out.toString().contains("WAKE 00:11:22:33:44:55") && out.toString().contains("WAKE 66:77:88:99:AA:BB"), 5));
		// A MAC of only three bytes gives failure.
		assertEquals("failure", sys.testNetworkWake(new String[] { "00:11:22" }, ""));
	}

	// The definitions with the built-in and the stored EMD events appended
	@Test
	public void loadCurrentXml() throws Exception {
		EmdInfo emd = new EmdInfo();
		emd.setLevel(2);
		emd.setMessage("Door open");
		// A successful insert answers a string starting with true#.
		assertTrue(sys.insertEmdInfo(emd, "").startsWith("true#"));
		String xml = sys.loadCurrentXML("eletricEvents_EXT.xml", "");
		assertTrue(xml.contains("id=\"9007\"") && xml.contains("name=\"Door open\""));
		// The first element of EventsHandler.getEmdDocument() must appear too, besides the event
		// just stored.
		assertTrue(xml.contains(cn.com.sellato.exception.EventsHandler.getEmdDocument().get(0).attributeValue("id")));
	}

	// The TLS stand-in's certificate lands in the trust store; a silent domain fails
	@Test
	public void applyExchangeCert() throws Exception {
		File store = new File(System.getProperty("sellato.trustStore", "jssecacerts"));
		// With the store deleted first, the alias checked below can only come from this call.
		store.delete();
		// applyExchangeCert is called again until it answers success or the limit runs out.
		assertTrue(waitFor(() -> "success".equals(sys.applyExchangeCert("127.0.0.1:18444", "")), 15));
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(store)) {
			// The store is opened with the password changeit, and the alias is looked up as host,
			// port and 1 joined by dashes.
			ks.load(in, "changeit".toCharArray());
		}
		assertTrue(ks.containsAlias("127.0.0.1-18444-1"));
		// Port 18445 has no TLS listener, so the call fails.
		assertEquals("failure", sys.applyExchangeCert("127.0.0.1:18445", ""));
	}

	// UDP SENDSMS posts user, the four receivers and the text to the SMS web service
	@Test
	public void udpSendSms() throws Exception {
		// The port in this URL matches the 18081 that standin.SmsWeb was started with.
		Config.setString("smsWebUrl", "http://127.0.0.1:18081/sms");
		// The datagram lines are the command, user, password, four receivers and the text; the
		// expected line joins the receivers with commas.
		udp("SENDSMS\nuser1\npw\n111\n222\n333\n444\nUPS on battery", 1000);
		assertTrue(out.toString(), waitFor(() -> out.toString().contains("SMS user=user1 receivers=111,222,333,444 text=UPS on battery"), 10));
	}
}
