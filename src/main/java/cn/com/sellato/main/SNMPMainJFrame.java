/*
 * Builds and runs the one card-manager window. A scan runs InitSystem on a worker thread, which
 * fills ip_list. A search hands every listed address to SearchIP, whose results reach the table
 * through snmpModel, and afterSearch then runs on the event thread. The card menu commands act on
 * the selected table row. They do their network work on background threads and come back through
 * SwingUtilities.invokeLater. While any job runs, setBusy disables every component in busyList so
 * the user cannot start a second job from them. The labels map lets every text be set again when
 * the language changes.
 */
package cn.com.sellato.main;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.AAJMenuItem;
import cn.com.sellato.componet.I18NListener;
import cn.com.sellato.db.SNMPDeviceDao;
import cn.com.sellato.ip.InitSystem;
import cn.com.sellato.ip.SearchAfterReset;
import cn.com.sellato.ip.SearchIP;
import cn.com.sellato.ip.SearchIPWithMac;
import cn.com.sellato.utilities.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The card manager's window: scan a.b.c.* into the address list, search the listed addresses for
 * cards, and work on the card selected in the table.
 */
public class SNMPMainJFrame extends JFrame implements I18NListener {

	private static final long serialVersionUID = 1L;
	private static final Log logger = new Log();
	/**
	 * Set once by getInstanse; the constructor is private, so that method is the only way to get
	 * the window.
	 */
	private static SNMPMainJFrame instanse;

	/**
	 * Static yet assigned in the constructor; since getInstanse builds only one frame, they hold
	 * that frame's buttons.
	 */
	public static JButton addIP_bt;
	public static JButton delIP_bt;

	public JComboBox ip_cb = new JComboBox();
	public JButton scan_bt = new JButton();
	public JButton search_bt = new JButton();
	/**
	 * Holds the addresses as Strings; listModel() casts to DefaultListModel, so it relies on the
	 * list keeping the model it was built with.
	 */
	public JList ip_list = new JList(new DefaultListModel());
	/**
	 * Created with this frame so the model can call back afterSearch and addAddress; snmp_table
	 * below shows this model.
	 */
	public SnmpModel snmpModel = new SnmpModel(this);
	public JTable snmp_table = new JTable(snmpModel);
	public OnlineUpgrade onlineUpgrade;
	public SystemManager systemManager;
	public JLabel status_lb = new JLabel(" ");
	public AAJMenuItem en_mi = new AAJMenuItem("lang.en");
	public AAJMenuItem zh_mi = new AAJMenuItem("lang.zh");
	public JMenu card_mn = new JMenu();

	/**
	 * Every labelled button, menu or border mapped to its bundle key, in insertion order, so
	 * changeLang can set each text again.
	 */
	private final Map<Object, String> labels = new LinkedHashMap<Object, String>();
	/**
	 * Components that setBusy disables while a scan, search or card command runs; filled near the
	 * end of the constructor.
	 */
	private final List<JComponent> busyList = new ArrayList<JComponent>();
	/**
	 * Volatile because the enabled listener runs on whatever thread re-enables the scan button,
	 * which need not be the event thread.
	 */
	private volatile boolean scanning = false;

	/**
	 * Upgrade choices; its controls stay disabled until a search puts at least one card in the
	 * table.
	 */
	public class OnlineUpgrade extends JPanel {
		private static final long serialVersionUID = 1L;
		public JRadioButton jRadioButton4 = new JRadioButton();
		public JRadioButton jRadioButton5 = new JRadioButton();
		public JButton bt_ftpserverpath = new JButton();

		OnlineUpgrade() {
			// Grouping the two radio buttons makes selecting one clear the other.
			ButtonGroup group = new ButtonGroup();
			group.add(jRadioButton4);
			group.add(jRadioButton5);
			add(label(jRadioButton4, "upgrade.one"));
			add(label(jRadioButton5, "upgrade.all"));
			add(label(bt_ftpserverpath, "upgrade.ftppath"));
			setBorder(titled("panel.upgrade"));
		}
	}

	/**
	 * Reset choice; like OnlineUpgrade it is switched on and off only through setToolsEnabled.
	 */
	public class SystemManager extends JPanel {
		private static final long serialVersionUID = 1L;
		public JRadioButton jRadioButton7 = new JRadioButton();

		SystemManager() {
			add(label(jRadioButton7, "system.reset"));
			setBorder(titled("panel.system"));
		}
	}

	/**
	 * Synchronized so two threads asking at once cannot build two windows; main makes the first
	 * call on the event thread, where Swing components are built.
	 */
	public static synchronized SNMPMainJFrame getInstanse() {
		if (instanse == null) {
			instanse = new SNMPMainJFrame();
		}
		return instanse;
	}

	private SNMPMainJFrame() {
		addIP_bt = new JButton();
		delIP_bt = new JButton();
		onlineUpgrade = new OnlineUpgrade();
		systemManager = new SystemManager();
		// Registers this frame so setLang reaches its changeLang along with the other listeners in
		// compList.
		compList.add(this);

		JMenuBar bar = new JMenuBar();
		// label returns its argument, so card is card_mn itself; disabling one disables the same
		// menu.
		JMenu card = label(card_mn, "menu.card");
		card.add(item("card.findmac", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findByMac();
			}
		}));
		card.add(item("card.afterreset", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchAfterReset();
			}
		}));
		card.add(item("card.login", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		}));
		card.add(item("card.netset", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				netSet();
			}
		}));
		JMenu lang = label(new JMenu(), "menu.lang");
		lang.add(en_mi);
		lang.add(zh_mi);
		en_mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setLang(Locale.ENGLISH);
			}
		});
		zh_mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setLang(Locale.SIMPLIFIED_CHINESE);
			}
		});
		bar.add(card);
		bar.add(lang);
		setJMenuBar(bar);

		// Editable so the user can type a single address or an a.b.c.* range instead of only
		// picking the suggestion.
		ip_cb.setEditable(true);
		ip_cb.setPreferredSize(new Dimension(180, 24));
		try {
			String local = InetAddress.getLocalHost().getHostAddress();
			ip_cb.addItem(local.substring(0, local.lastIndexOf('.') + 1) + "*");
		} catch (UnknownHostException e) {
			logger.error("local address: " + e.getMessage());
		}
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(ip_cb);
		north.add(label(scan_bt, "bt.scan"));

		// Several addresses can be selected at once so the delete button can remove them together.
		ip_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JPanel listButtons = new JPanel(new GridLayout(1, 3));
		listButtons.add(label(addIP_bt, "bt.add"));
		listButtons.add(label(delIP_bt, "bt.del"));
		listButtons.add(label(search_bt, "bt.search"));
		JPanel west = new JPanel(new BorderLayout());
		west.setBorder(titled("panel.list"));
		// Only the width of 300 matters here; BorderLayout stretches the WEST panel to the full
		// height.
		west.setPreferredSize(new Dimension(300, 0));
		west.add(new JScrollPane(ip_list), BorderLayout.CENTER);
		west.add(listButtons, BorderLayout.SOUTH);

		// Single selection because every card command works on one row, read through selectedCard.
		snmp_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane center = new JScrollPane(snmp_table);
		center.setBorder(titled("panel.cards"));

		JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tools.add(onlineUpgrade);
		tools.add(systemManager);
		JPanel south = new JPanel(new BorderLayout());
		south.add(tools, BorderLayout.CENTER);
		south.add(status_lb, BorderLayout.SOUTH);

		add(north, BorderLayout.NORTH);
		add(west, BorderLayout.WEST);
		add(center, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		// Upgrade and reset controls start disabled; afterSearch enables them once the table has
		// rows.
		setToolsEnabled(false);

		busyList.add(scan_bt);
		busyList.add(ip_cb);
		busyList.add(ip_list);
		busyList.add(addIP_bt);
		busyList.add(delIP_bt);
		busyList.add(search_bt);
		// The card menu is included so no card command can start while another job holds the
		// window.
		busyList.add(card);

		scan_bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scan();
			}
		});
		// InitSystem gives the scan button back when the scan has ended.
		scan_bt.addPropertyChangeListener("enabled", e -> {
			// The scanning check keeps the enable done by setBusy(false) after a search or card
			// command from being taken as the end of a scan; only a scan's end re-enables search,
			// the card menu and shows the list size.
			if (scanning && scan_bt.isEnabled()) {
				scanning = false;
				search_bt.setEnabled(true);
				card_mn.setEnabled(true);
				status(t("msg.scanned") + ip_list.getModel().getSize());
			}
		});
		search_bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		});
		addIP_bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addIP();
			}
		});
		delIP_bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes from the highest index down: with {1, 3} selected, removing 1 first
				// would shift the item at 3 to 2 and the wrong one would go.
				int[] selected = ip_list.getSelectedIndices();
				for (int i = selected.length - 1; i >= 0; i--)
					listModel().remove(selected[i]);
			}
		});

		setTitle(t("frame.title"));
		// DISPOSE_ON_CLOSE closes only this window; main switches to EXIT_ON_CLOSE when the window
		// is the whole application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(900, 560);
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {
		// The window is built and shown on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SNMPMainJFrame frame = getInstanse();
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
			}
		});
	}

	/** The bundle's text for key, or the key itself when the bundle lacks it. */
	static String t(String key) {
		try {
			return bd.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Records the key for changeLang, then sets the text at once: buttons, menus and menu items
	 * (all AbstractButton) get setText, a TitledBorder gets setTitle, any other object is only
	 * recorded. Returning comp lets the call sit inside add(...).
	 */
	private <T> T label(T comp, String key) {
		labels.put(comp, key);
		if (comp instanceof AbstractButton)
			((AbstractButton) comp).setText(t(key));
		else if (comp instanceof TitledBorder)
			((TitledBorder) comp).setTitle(t(key));
		return comp;
	}

	private TitledBorder titled(String key) {
		// The border starts with an empty title; label fills it from the bundle and records it for
		// relabelling.
		return label(BorderFactory.createTitledBorder(""), key);
	}

	private AAJMenuItem item(String key, ActionListener action) {
		// The item is not put into labels, so changeLang here does not reset its text; AAJMenuItem
		// is given the key itself.
		AAJMenuItem item = new AAJMenuItem(key);
		item.addActionListener(action);
		return item;
	}

	private void setLang(Locale locale) {
		// Sets the JVM default locale first, then tells every listener in compList, this frame
		// included.
		Locale.setDefault(locale);
		for (I18NListener comp : compList)
			comp.changeLang();
	}

	@Override
	public void changeLang() {
		// Runs each recorded key through label again, replacing the text of every button, menu and
		// border with the current bundle text.
		for (Map.Entry<Object, String> entry : labels.entrySet())
			label(entry.getKey(), entry.getValue());
		setTitle(t("frame.title"));
		// A structure change makes the table rebuild its columns and call getColumnName again,
		// which translates the headers.
		snmpModel.fireTableStructureChanged();
		// Border titles are not components, so the window is repainted to show the new titles.
		repaint();
	}

	private void status(String text) {
		status_lb.setText(text);
	}

	private DefaultListModel listModel() {
		return (DefaultListModel) ip_list.getModel();
	}

	private void setBusy(boolean busy) {
		// true disables every component in busyList and false enables them all; the upgrade and
		// reset tools are handled apart by setToolsEnabled.
		for (JComponent comp : busyList)
			comp.setEnabled(!busy);
	}

	private void setToolsEnabled(boolean enabled) {
		onlineUpgrade.jRadioButton4.setEnabled(enabled);
		onlineUpgrade.jRadioButton5.setEnabled(enabled);
		onlineUpgrade.bt_ftpserverpath.setEnabled(enabled);
		systemManager.jRadioButton7.setEnabled(enabled);
	}

	private static boolean isIP(String ip) {
		// Limit -1 keeps trailing empty parts: "10.0.0.1." splits into five items and fails, where
		// a plain split would drop the empty one and pass four.
		String[] items = ip.split("\\.", -1);
		if (items.length != 4)
			return false;
		for (String item : items) {
			if (!item.matches("\\d{1,3}") || Integer.parseInt(item) > 255)
				return false;
		}
		return true;
	}

	/** Scans a.b.c.1-255, or one address, (InitSystem) into the address list. */
	private void scan() {
		String ip = String.valueOf(ip_cb.getEditor().getItem()).trim();
		if (!isIP(ip) && (!ip.endsWith(".*") || !isIP(ip.substring(0, ip.length() - 1) + "0"))) {
			status(t("msg.badip"));
			return;
		}
		setBusy(true);
		// scanning must be true before the worker can re-enable the scan button, or the scan's end
		// goes unnoticed and search stays disabled.
		scanning = true;
		status(t("msg.scanning"));
		try {
			// The InitSystem constructor can throw UnknownHostException; then no thread starts and
			// the busy state is undone here.
			new Thread(new InitSystem(new DefaultListModel(), ip, ip_list, snmpModel, scan_bt, ip_cb)).start();
		} catch (UnknownHostException e) {
			logger.error("scan: " + e.getMessage());
			scanning = false;
			setBusy(false);
		}
	}

	/** Looks for cards at the listed addresses (SearchIP); the table gets them. */
	private void search() {
		DefaultListModel model = listModel();
		List<String> ips = new ArrayList<String>();
		// Copies the addresses out on the event thread, so SearchIP gets its own list while the
		// list model may change.
		for (int i = 0; i < model.size(); i++)
			ips.add(model.get(i).toString());
		if (ips.isEmpty()) {
			status(t("msg.noaddress"));
			return;
		}
		setBusy(true);
		status(t("msg.searching"));
		// SearchIP runs on its own thread; the window stays busy until afterSearch runs.
		new SearchIP(ips, snmpModel, false).start();
	}

	/** Called on the event thread when a search has ended. */
	void afterSearch() {
		setBusy(false);
		// Upgrade and reset are allowed only when the table holds at least one card.
		setToolsEnabled(snmpModel.getRowCount() > 0);
		status(t("msg.cards") + snmpModel.getRowCount());
	}

	void addAddress(final String ip) {
		// Reached from worker threads (addTableip runs inside findByMac's thread), so the list
		// model is changed only on the event thread; an address already listed is not added twice.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!listModel().contains(ip))
					listModel().addElement(ip);
			}
		});
	}

	private void addIP() {
		// Cancel gives null and nothing changes; only a full dotted address is accepted here,
		// never a ".*" range.
		String ip = JOptionPane.showInputDialog(this, t("msg.newaddress"));
		if (ip == null)
			return;
		ip = ip.trim();
		if (!isIP(ip)) {
			status(t("msg.badip"));
			return;
		}
		if (!listModel().contains(ip))
			listModel().addElement(ip);
	}

	private SNMPInfo selectedCard() {
		// getSelectedRow gives -1 when no row is selected; the status then asks the user to select
		// a card.
		int row = snmp_table.getSelectedRow();
		if (row < 0) {
			status(t("msg.select"));
			return null;
		}
		return snmpModel.getRow(row);
	}

	private SNMPInfo selectedMulticastCard() {
		SNMPInfo info = selectedCard();
		// Login and network setup need the card's multicast flag to be "1"; other cards are
		// refused with a status message.
		if (info != null && !"1".equals(info.getMulticast())) {
			status(t("msg.multicastonly"));
			return null;
		}
		return info;
	}

	/** Finds the selected card by its MAC on its subnet after its address changed. */
	private void findByMac() {
		final SNMPInfo info = selectedCard();
		if (info == null)
			return;
		// Built on the event thread from the selected row, so the worker uses the MAC and old
		// address as they were when the command started.
		final SearchIPWithMac search = new SearchIPWithMac(info.getMacAddress(), info.getIpAddress(), listModel());
		setBusy(true);
		status(t("msg.searching"));
		// Waits off the event thread because join blocks; the database update and addTableip,
		// which queries the card over UDP, also run here.
		new Thread() {
			public void run() {
				String ip = null;
				search.start();
				try {
					// If interrupted, ip stays null and the outcome is shown as not found.
					search.join();
					ip = search.getNewIP();
				} catch (InterruptedException e) {
					;
				}
				if (ip != null) {
					// The database row for this MAC gets the new address before the table is read
					// again.
					new SNMPDeviceDao().updateIpAddress(ip, info.getMacAddress());
					snmpModel.addTableip(ip);
				}
				final String found = ip;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// afterSearch re-enables the window and shows the card count; the status
						// line is then overwritten with the outcome.
						afterSearch();
						status(found == null ? t("msg.notfound") : t("msg.newip") + found);
					}
				});
			}
		}.start();
	}

	/** Waits for the selected card (or listed address) to answer again after a reset. */
	private void searchAfterReset() {
		int row = snmp_table.getSelectedRow();
		// A selected table row wins; with none, the address selected in the list is used.
		Object ip = row >= 0 ? snmpModel.getRow(row).getIpAddress() : ip_list.getSelectedValue();
		if (ip == null) {
			status(t("msg.select"));
			return;
		}
		// SearchAfterReset reads the address through getLocalIP, so it is stored before the thread
		// starts.
		snmpModel.setLocalIP(ip.toString());
		setBusy(true);
		status(t("msg.searching"));
		new SearchAfterReset(snmpModel).start();
	}

	private void login() {
		SNMPInfo info = selectedMulticastCard();
		if (info == null)
			return;
		JPasswordField pwd = new JPasswordField(16);
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new JLabel(t("msg.password")));
		panel.add(pwd);
		// Any answer but OK, closing the dialog included, cancels without sending.
		if (JOptionPane.showConfirmDialog(this, panel, t("card.login"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		final MulticastLoginThread thread = new MulticastLoginThread(info.getMacAddress(), new String(pwd.getPassword()));
		// getReply is read only after the thread has ended, in multicast.
		multicast(thread, thread::getReply);
	}

	private void netSet() {
		SNMPInfo info = selectedMulticastCard();
		if (info == null)
			return;
		// Fields start with the selected card's values; the box is ticked when its DHCP status is
		// "1".
		JCheckBox dhcp = new JCheckBox(t("net.dhcp"), "1".equals(info.getDhcpStatus()));
		String[] keys = { "net.ip", "net.mask", "net.gateway", "net.dns" };
		JTextField[] fields = { new JTextField(info.getIpAddress(), 15), new JTextField(info.getNetmask(), 15),
				new JTextField(info.getGateway(), 15), new JTextField(info.getDNS(), 15) };
		JPanel panel = new JPanel(new GridLayout(0, 2));
		panel.add(dhcp);
		panel.add(new JLabel());
		for (int i = 0; i < keys.length; i++) {
			panel.add(new JLabel(t(keys[i])));
			panel.add(fields[i]);
		}
		if (JOptionPane.showConfirmDialog(this, panel, t("card.netset"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		String[] values = new String[fields.length];
		// Every field must be a valid address even with DHCP ticked; the first bad one stops with
		// a status message and nothing is sent.
		for (int i = 0; i < fields.length; i++) {
			values[i] = fields[i].getText().trim();
			if (!isIP(values[i])) {
				status(t("msg.badip"));
				return;
			}
		}
		// Arguments in order: MAC, "1" or "0" for DHCP, then address, mask, gateway and DNS.
		final MulticastSetThread thread = new MulticastSetThread(info.getMacAddress(), dhcp.isSelected() ? "1" : "0",
				values[0], values[1], values[2], values[3]);
		multicast(thread, thread::getReply);
	}

	/** Runs a multicast command and shows the card's reply (hex, trailing zero bytes left out). */
	private void multicast(final Thread thread, final Supplier<String> reply) {
		// Runs on the event thread; the worker below starts the command thread and waits for it,
		// so join never blocks the window.
		setBusy(true);
		status(t("msg.waiting"));
		new Thread() {
			public void run() {
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e) {
					;
				}
				// Read after join returns; a null reply is shown as no reply.
				final String result = reply.get();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setBusy(false);
						// Trailing "00" pairs are dropped: a reply "4F4B0000" is shown as "4F4B".
						status(result == null ? t("msg.noreply") : t("msg.reply") + result.replaceAll("(00)+$", ""));
					}
				});
			}
		}.start();
	}
}
