package cn.com.sellato.main;

import static cn.com.sellato.ServiceFixture.exec;
import static cn.com.sellato.ServiceFixture.sql;
import static cn.com.sellato.ServiceFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.ServiceFixture;
import cn.com.sellato.componet.AAJMenuItem;
import cn.com.sellato.data.dao.tools.DBCreator;
import cn.com.sellato.data.dao.tools.MySQLDriver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardManagerTest {

	/**
	 * MAC5 is seeded into DEVICE, MAC21 is the other card the helper answers for, and MAC99 is
	 * reachable only by multicast.
	 */
	static final String MAC5 = "00-1A-2B-00-00-05", MAC21 = "00-1A-2B-00-00-15", MAC99 = "00-1A-2B-00-00-99";
	static StringBuffer out;
	static SNMPMainJFrame f;

	@BeforeClass
	public static void setUp() throws Exception {
		out = ServiceFixture.out();
		// Dropping and recreating the database keeps rows from earlier runs from changing the row
		// counts asserted later.
		ServiceFixture.dropDatabase();
		new DBCreator(new MySQLDriver()).createDB();
		exec("INSERT INTO DEVICE(NAME,PORTNAME,MACADDRESS,ADDRESS,DESCRIPTION) VALUES('ups5','','" + MAC5 + "','room 5','rack A')");
		ServiceFixture.standInMain("standin.SnmpCard", "127.0.0.21", "127.0.0.5", "-m", "-mac", MAC99, "-password", "secret", "127.0.0.99");
		// The frame is created and shown on the event dispatch thread, and f keeps it for all
		// tests.
		SwingUtilities.invokeAndWait(() -> {
			f = SNMPMainJFrame.getInstanse();
			f.setVisible(true);
		});
	}

	/**
	 * Lets lambdas throw checked exceptions; run rethrows any of them as a RuntimeException, so
	 * the body can execute inside a Runnable.
	 */
	interface Body { void run() throws Exception; }

	static void run(Body b) {
		try {
			b.run();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Blocks until b has run on the event thread, and an exception from b reaches the test through
	 * invokeAndWait.
	 */
	static void edt(Body b) throws Exception {
		SwingUtilities.invokeAndWait(() -> run(b));
	}

	/**
	 * The status is matched by prefix because messages carry details after it, as in Card found at
	 * 127.0.0.254.
	 */
	static boolean status(String text, int s) throws Exception {
		return waitFor(() -> f.status_lb.getText().startsWith(text), s);
	}

	static void scan(String range) throws Exception {
		edt(() -> {
			f.ip_cb.getEditor().setItem(range);
			f.scan_bt.doClick();
		});
		// A scan counts as done only once the status starts with Addresses answering.
		assertTrue(status("Addresses answering", 30));
	}

	static List<Object> list() {
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < f.ip_list.getModel().getSize(); i++)
			l.add(f.ip_list.getModel().getElementAt(i));
		return l;
	}

	/**
	 * Column 1 holds the MAC, and -1 means no row has it.
	 */
	static int row(String mac) {
		for (int r = 0; r < f.snmpModel.getRowCount(); r++)
			if (mac.equals(f.snmpModel.getValueAt(r, 1)))
				return r;
		return -1;
	}

	static void search() throws Exception {
		edt(() -> f.search_bt.doClick());
		assertTrue(status("Cards found", 30));
	}

	static void select(String mac) throws Exception {
		edt(() -> f.snmp_table.setRowSelectionInterval(row(mac), row(mac)));
	}

	/** Clicks a Card menu item, fills the dialog it opens and confirms it. */
	static void menu(int item, Consumer<Container> fill) throws Exception {
		// This uses invokeLater rather than invokeAndWait because the click may not return until
		// the dialog it opens is closed, which would block this thread.
		SwingUtilities.invokeLater(() -> f.card_mn.getItem(item).doClick());
		JDialog[] d = new JDialog[1];
		assertTrue(waitFor(() -> {
			// d[0] is overwritten for each showing JDialog, so if several are open the last one in
			// getWindows() is used.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					d[0] = (JDialog) w;
			return d[0] != null;
		}, 10));
		edt(() -> {
			fill.accept(d[0].getContentPane());
			// Setting OK_OPTION on the first JOptionPane found confirms the dialog as pressing OK
			// would.
			find(d[0].getContentPane(), JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
		});
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				l.add((T) k);
			if (k instanceof Container)
				l.addAll(find((Container) k, type));
		}
		return l;
	}

	// Scan: answering addresses sorted by last octet, tools enabled; a range without cards disables them; one address.
	@Test
	public void a_scan() throws Exception {
		edt(() -> {
			f.ip_cb.getEditor().setItem("127.0.0.x");
			f.scan_bt.doClick();
		});
		// The malformed range is refused at once, so the wait is only 1.
		assertTrue(status("Not a valid address", 1));
		scan("127.0.0.5");
		assertEquals(List.of("127.0.0.5"), list());
		// A range without cards empties the list and disables jRadioButton7.
		scan("127.0.1.*");
		assertTrue(list().isEmpty());
		assertFalse(f.systemManager.jRadioButton7.isEnabled());
		scan("127.0.0.*");
		assertEquals(List.of("127.0.0.5", "127.0.0.21"), list());
		assertTrue(f.onlineUpgrade.jRadioButton4.isEnabled() && f.onlineUpgrade.jRadioButton5.isEnabled()
				&& f.onlineUpgrade.bt_ftpserverpath.isEnabled() && f.systemManager.jRadioButton7.isEnabled());
		scan("127.0.1.*");
		assertFalse(f.onlineUpgrade.jRadioButton4.isEnabled() || f.systemManager.jRadioButton7.isEnabled());
		// Ends with the full range scanned, so b_search starts from both answering addresses.
		scan("127.0.0.*");
	}

	// Search: DEVICE data for known cards, new row for a new card, multicast-only card parsed from its reply.
	@Test
	public void b_search() throws Exception {
		search();
		// Three rows: the two unicast cards plus MAC99 found by multicast.
		assertEquals(3, f.snmpModel.getRowCount());
		int r = row(MAC5);
		assertEquals("127.0.0.5", f.snmpModel.getValueAt(r, 0));
		assertEquals("ups5", f.snmpModel.getValueAt(r, 2));
		assertEquals("room 5", f.snmpModel.getValueAt(r, 3));
		assertEquals("rack A", f.snmpModel.getValueAt(r, 4));
		// The search writes the address found into PORTNAME of the existing DEVICE row.
		assertEquals("127.0.0.5", sql("SELECT PORTNAME FROM DEVICE WHERE MACADDRESS='" + MAC5 + "'"));
		assertEquals("127.0.0.21", f.snmpModel.getValueAt(row(MAC21), 0));
		assertEquals("127.0.0.21", sql("SELECT PORTNAME FROM DEVICE WHERE MACADDRESS='" + MAC21 + "'"));
		assertEquals("", f.snmpModel.getValueAt(row(MAC21), 5));
		cn.com.sellato.bean.SNMPInfo m = f.snmpModel.getRow(row(MAC99));
		assertEquals("\u221a", f.snmpModel.getValueAt(row(MAC99), 5));
		assertEquals("127.0.0.99/255.255.255.0/127.0.0.1/127.0.0.1/0",
				m.getIpAddress() + "/" + m.getNetmask() + "/" + m.getGateway() + "/" + m.getDNS() + "/" + m.getDhcpStatus());
		// The multicast-only card gets a table row but no DEVICE row.
		assertEquals(null, sql("SELECT NAME FROM DEVICE WHERE MACADDRESS='" + MAC99 + "'"));
	}

	// Find by MAC: the card moved to another address is found there, its row and DEVICE follow.
	@Test
	public void c_findByMac() throws Exception {
		MulticastSetThread move = new MulticastSetThread(MAC21, "0", "127.0.0.254", "255.255.255.0", "127.0.0.1", "127.0.0.1");
		move.start();
		move.join();
		select(MAC21);
		edt(() -> f.card_mn.getItem(0).doClick());
		assertTrue(status("Card found at 127.0.0.254", 60));
		assertEquals("127.0.0.254", f.snmpModel.getValueAt(row(MAC21), 0));
		assertEquals("127.0.0.254", sql("SELECT PORTNAME FROM DEVICE WHERE MACADDRESS='" + MAC21 + "'"));
		assertTrue(list().contains("127.0.0.254"));
		select(MAC99);
		edt(() -> f.card_mn.getItem(0).doClick());
		// Menu item 0 finds no card for MAC99.
		assertTrue(status("Card not found", 60));
	}

	// Search after reset: the card is read again and told to go on.
	@Test
	public void d_afterReset() throws Exception {
		select(MAC5);
		// Clearing out means the go line checked below can only come from this search.
		out.setLength(0);
		edt(() -> f.card_mn.getItem(1).doClick());
		assertTrue(status("Cards found", 30));
		assertTrue(out.toString().contains(MAC5 + " 127.0.0.5: go"));
		assertEquals("ups5", f.snmpModel.getValueAt(row(MAC5), 2));
	}

	// Multicast login: right password accepted (01), wrong one refused; unicast cards are refused the command.
	@Test
	public void e_login() throws Exception {
		select(MAC99);
		menu(2, c -> find(c, javax.swing.JPasswordField.class).get(0).setText("secret"));
		// The reply is shown as hex: a fixed prefix, then the MAC without dashes, then 01 for an
		// accepted login.
		assertTrue(status("Reply: 0F0F463C6077143692" + MAC99.replace("-", "") + "01", 10));
		assertTrue(out.toString().contains("multicast login accepted"));
		menu(2, c -> find(c, javax.swing.JPasswordField.class).get(0).setText("wrong"));
		assertTrue(waitFor(() -> out.toString().contains("multicast login refused"), 10));
		assertTrue(status("Reply: 0F0F463C6077143692" + MAC99.replace("-", ""), 10));
		// A refused login's reply does not end in 01.
		assertFalse(f.status_lb.getText().endsWith("01"));
		select(MAC5);
		// MAC5 was seen by unicast, so the command is refused at once and the status is read
		// without waiting.
		edt(() -> f.card_mn.getItem(2).doClick());
		assertEquals("Only for a card seen by multicast", f.status_lb.getText());
	}

	// Multicast settings: the card takes the new address and its reply shows it.
	@Test
	public void f_netSet() throws Exception {
		select(MAC99);
		// The first text field in the settings dialog takes the new address.
		menu(3, c -> find(c, javax.swing.JTextField.class).get(0).setText("127.0.0.98"));
		assertTrue(status("Reply: ", 10));
		assertTrue(f.status_lb.getText().contains("7F000062FFFFFF00"));
		assertTrue(out.toString().contains(MAC99 + " 127.0.0.98: multicast set"));
	}

	// Search without multicast: a silent address gives no row, the multicast-only card is not seen.
	@Test
	public void h_searchUnicastOnly() throws Exception {
		// Written straight into CONFIG, so the next search runs without multicast.
		exec("UPDATE CONFIG SET VALUE='false' WHERE CONFIGKEY='Multicastval'");
		f.addAddress("127.0.0.7");
		search();
		// MAC99 drops out, leaving the two unicast cards.
		assertEquals(2, f.snmpModel.getRowCount());
		assertTrue(row(MAC5) >= 0 && row(MAC21) >= 0);
		assertEquals(null, sql("SELECT MACADDRESS FROM DEVICE WHERE PORTNAME='127.0.0.7'"));
	}

	// Language: the menu takes the chosen bundle's labels; a key the bundle lacks shows as itself.
	@Test
	public void g_language() throws Exception {
		// Created before the language switch, with a key that no bundle has.
		AAJMenuItem none = new AAJMenuItem("no.such.key");
		edt(() -> f.zh_mi.doClick());
		assertEquals("网卡", f.card_mn.getText());
		assertEquals("按MAC查找", f.card_mn.getItem(0).getText());
		// Without a bundle entry, the label shows the key itself.
		assertEquals("no.such.key", none.getText());
		edt(() -> f.en_mi.doClick());
		assertEquals("Card", f.card_mn.getText());
		assertEquals("English", f.en_mi.getText());
	}
}
