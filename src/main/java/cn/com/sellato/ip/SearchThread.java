/*
 * Runs one probe per address alongside other SearchThreads. They share the SearchIP's reply list
 * and the static check list, so each list is updated while locking that list itself.
 */
package cn.com.sellato.ip;

import cn.com.sellato.udp.UdpClient;

import java.util.List;

/**
 * Probes one address with "get ip". A reply puts the address in the search's list; either way the
 * address is then checked off.
 */
public class SearchThread extends Thread {

	private SearchIP _search;
	private String _ip;

	public SearchThread(SearchIP search, String ip) {
		this._search = search;
		this._ip = ip;
	}

	public void run() {
		UdpClient client = null;
		try {
			client = new UdpClient(_ip, 1000);
			client.send("get ip");
			client.receive();
			List<String> list = _search.getSnmpList();
			synchronized (list) {
				if (!list.contains(_ip))
					list.add(_ip);
			}
		} catch (Exception e) {
			// No reply, or a send error, leaves the address out of the list; the finally block
			// still checks it off.
			;
		} finally {
			if (client != null)
				client.disconnect();
			synchronized (SearchIP.getCheckList()) {
				SearchIP.getCheckList().put(_ip, true);
			}
		}
	}
}
