/*
 * Holds the cards shown in the table and reads them from the network. getTableData asks each
 * address for its MAC over UDP and keeps the database in step. addTableip merges one card into the
 * rows, and setTableData publishes a new row list on the event thread. Rows are read by getRow and
 * the table methods, and calls back to the frame go through onEventThread.
 */
package cn.com.sellato.main;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.db.SNMPDeviceDao;
import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.SNMPMyConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The card table. Rows are replaced on the event thread, so the table never sees a half-changed
 * list.
 */
public class SnmpModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static final Log logger = new Log();
	/**
	 * Bundle keys for the six headers; getColumnName translates them, and getValueAt's switch
	 * follows the same order.
	 */
	private static final String[] COLUMNS = { "col.ip", "col.mac", "col.name", "col.address", "col.description", "col.multicast" };
	/**
	 * Six hex pairs joined by dashes, either case, as in "00-11-22-aa-bb-cc".
	 */
	private static final Pattern MAC = Pattern.compile("[0-9A-Fa-f]{2}(-[0-9A-Fa-f]{2}){5}");

	/**
	 * May be null; the frame callbacks are then skipped.
	 */
	private final SNMPMainJFrame _frame;
	/**
	 * Replaced whole and never changed in place, so a reader sees either the old list or the new
	 * one.
	 */
	private volatile List<SNMPInfo> _rows = new ArrayList<SNMPInfo>();
	private volatile String _localIP;

	public SnmpModel(SNMPMainJFrame frame) {
		this._frame = frame;
	}

	/**
	 * Asks each card for its MAC and takes name, address and description from its DEVICE row,
	 * adding the row for a card seen the first time. A card that gives no MAC is left out.
	 */
	public List<SNMPInfo> getTableData(List<String> ipList) {
		// Blocks on one UDP exchange per address, in list order, so callers run it off the event
		// thread.
		List<SNMPInfo> result = new ArrayList<SNMPInfo>();
		SNMPDeviceDao dao = new SNMPDeviceDao();
		// Read once per call; when true every card gets an extra "A" exchange before "get mac".
		boolean boot = SNMPMyConstants.usesnmptoboot();
		for (String ip : ipList) {
			String mac = getMac(ip, boot);
			if (mac == null) {
				continue;
			}
			SNMPInfo info = dao.getSNMPInfoByMac(mac);
			if (info == null) {
				info = new SNMPInfo();
				info.setMacAddress(mac);
				info.setIpAddress(ip);
				dao.insertData(info);
			} else {
				// For a known card the stored row is reused with the address just seen, and the
				// database address for that MAC is updated.
				info.setIpAddress(ip);
				dao.updateIpAddress(ip, mac);
			}
			result.add(info);
		}
		return result;
	}

	/** "00-11-22-AA-BB-CC" from the card's "get mac" reply, or null. */
	private String getMac(String ip, boolean boot) {
		UdpClient client = null;
		try {
			client = new UdpClient(ip, 1000);
			if (boot) {
				client.send("A");
				// The reply to "A" is read and dropped so the next read gets the answer to "get
				// mac".
				readLine(client);
			}
			client.send("get mac");
			Matcher m = MAC.matcher(readLine(client));
			if (m.find()) {
				// Upper-cased so one card always gives the same key, for example
				// "00-11-22-AA-BB-CC", for database and table matching.
				return m.group().toUpperCase();
			}
			logger.error("get mac: no MAC in the reply of " + ip);
		} catch (IOException e) {
			logger.error("get mac " + ip + ": " + e);
		} finally {
			// The client is disconnected on every path, including a failed send or read.
			if (client != null)
				client.disconnect();
		}
		return null;
	}

	// Reads until a carriage return, keeping only positive bytes
	private String readLine(UdpClient client) throws IOException {
		StringBuilder sb = new StringBuilder();
		while (true) {
			// A line may span several packets; the loop ends only at a carriage return or when
			// receive throws.
			for (byte b : client.receive()) {
				if (b == 13)
					return sb.toString();
				// Bytes 'O', 'K', 0, 13 give "OK": zero and bytes above 127, which are negative in
				// Java, are dropped, while line feeds are kept.
				if (b > 0)
					sb.append((char) b);
			}
		}
	}

	/** Reads the card at ip again and puts it in the table, replacing its old row. */
	public void addTableip(String ip) {
		// Works on a copy so the shown rows stay untouched until setTableData swaps the new list
		// in.
		List<SNMPInfo> rows = new ArrayList<SNMPInfo>(_rows);
		for (SNMPInfo info : getTableData(Collections.singletonList(ip))) {
			for (Iterator<SNMPInfo> it = rows.iterator(); it.hasNext();) {
				SNMPInfo row = it.next();
				// A row goes if it has the same address or the same MAC, so a card that moved
				// leaves no stale row.
				if (ip.equals(row.getIpAddress()) || info.getMacAddress().equals(row.getMacAddress()))
					it.remove();
			}
			rows.add(info);
		}
		// Even when the card gave no MAC, the copy is published and the address still added to the
		// list.
		setTableData(rows);
		if (_frame != null)
			_frame.addAddress(ip);
	}

	/** SearchIP hands over the answering addresses; the rows already carry them, so nothing is kept. */
	public void setIpList(List<String> ipList) {
	}

	public void setTableData(List<SNMPInfo> list) {
		// Copied so later changes to the caller's list cannot reach the table.
		final List<SNMPInfo> rows = new ArrayList<SNMPInfo>(list);
		onEventThread(new Runnable() {
			public void run() {
				_rows = rows;
				fireTableDataChanged();
			}
		});
	}

	public SNMPInfo getRow(int row) {
		return _rows.get(row);
	}

	/** The address of the card being worked on (SearchAfterReset). */
	public String getLocalIP() {
		return _localIP;
	}

	public void setLocalIP(String ip) {
		_localIP = ip;
	}

	/** Gives the window back its controls once a search has ended. */
	public void afterScanSetEnable() {
		if (_frame != null) {
			onEventThread(new Runnable() {
				public void run() {
					_frame.afterSearch();
				}
			});
		}
	}

	private static void onEventThread(Runnable r) {
		// On the event thread the change happens at once, so a following getRowCount there already
		// sees it.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	@Override
	public int getRowCount() {
		return _rows.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return SNMPMainJFrame.t(COLUMNS[column]);
	}

	@Override
	public Object getValueAt(int row, int column) {
		SNMPInfo info = _rows.get(row);
		switch (column) {
		case 0:
			return info.getIpAddress();
		case 1:
			return info.getMacAddress();
		case 2:
			return info.getName();
		case 3:
			return info.getAddress();
		case 4:
			return info.getDescription();
		default:
			// Column 5 shows the square-root sign as a tick for cards whose multicast flag is "1",
			// and nothing otherwise.
			return "1".equals(info.getMulticast()) ? "\u221a" : "";
		}
	}
}
