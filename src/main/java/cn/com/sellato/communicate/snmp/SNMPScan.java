/*
 * Probes every listed address on its own SearchIP thread, all at once, and can run a multicast
 * search alongside them; it then waits for all of them. Found addresses are deduplicated in list
 * order and published by replacing the static snmpList in one assignment, so readers see either
 * the old list or the new one, never a partial list.
 */
package cn.com.sellato.communicate.snmp;

import cn.com.sellato.configure.Config;
import cn.com.sellato.main.MulticastThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scans a list of addresses for SNMP UPS cards, all at once.
 */
public class SNMPScan {

	/** Addresses that answered the last scan. */
	public static volatile List<String> snmpList = new CopyOnWriteArrayList<String>();
	/** Replies of the cards to the last multicast search (MulticastThread), when Multicastval is "true". */
	public static volatile List<String> multicastInfo = new ArrayList<String>();

	private final List<String> ipList;

	public SNMPScan(List<String> ipList) {
		this.ipList = ipList;
	}

	public void putIPintoDatamodel() throws InterruptedException {
		MulticastThread multicast = new MulticastThread(5000);
		// Multicast runs only when the setting is exactly "true"; "TRUE" or "1" leave it off.
		boolean useMulticast = "true".equals(Config.getString("Multicastval"));
		if (useMulticast)
			multicast.start();
		List<SearchIP> searches = new ArrayList<SearchIP>();
		for (String ip : ipList) {
			// ipList entries must not be null, because each one is trimmed.
			SearchIP search = new SearchIP(ip.trim());
			searches.add(search);
			search.start();
		}
		List<String> result = new ArrayList<String>();
		for (SearchIP search : searches) {
			// An interrupt here throws out of the method and leaves snmpList and multicastInfo
			// unchanged.
			search.join();
			if (search.isFound() && !result.contains(search.getIp()))
				result.add(search.getIp());
		}
		snmpList = new CopyOnWriteArrayList<String>(result);
		if (useMulticast) {
			multicast.join();
			// Replaced only when multicast ran, so otherwise the previous replies stay in place.
			multicastInfo = new ArrayList<String>(multicast.getResultList());
		}
	}
}
