/*
 * Keeps the address list as one ";"-joined CONFIG value. Reads go through Config, and every write
 * rebuilds the whole string and stores it with updateString.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.configure.Config;
import cn.com.sellato.utilities.StringUtils;

import java.util.ArrayList;

/**
 * The list of SNMP card addresses to monitor, kept ";"-separated in the CONFIG row SnmpIps, and
 * the CONFIG rows in general.
 */
public class SNMPMrgDao extends BaseDao {

	private static final String IPS_KEY = "SnmpIps";

	public ArrayList<String> getIPList() {
		return StringUtils.split(Config.getString(IPS_KEY), ";");
	}

	/** False when the address is already listed. */
	public boolean addSNMPIP(String ip) {
		ArrayList<String> ips = getIPList();
		// Addresses are compared and stored trimmed, so an address with surrounding spaces matches
		// its trimmed form.
		if (ips.contains(ip.trim())) {
			return false;
		}
		ips.add(ip.trim());
		return updateString(IPS_KEY, String.join(";", ips));
	}

	/** False when the address is not listed. */
	public boolean delSNMPIP(String ip) {
		ArrayList<String> ips = getIPList();
		// remove drops only the first equal entry, so if the list held a duplicate, the other copy
		// stays.
		if (!ips.remove(ip.trim())) {
			return false;
		}
		return updateString(IPS_KEY, String.join(";", ips));
	}

	/** False when the key has no CONFIG row. */
	public boolean updateString(String key, String value) {
		return executeCount("UPDATE CONFIG SET value=? WHERE configKey=?", value, key) > 0;
	}
}
