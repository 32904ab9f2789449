/*
 * Gathers OS flags read once from os.name when the class loads, protocol ID normalization for SNMP
 * cards, and MAC lookup by IP. getMacAddressByIp tries three sources in turn: a local interface
 * that owns the IP, then the ARP table at /proc/net/arp when that file exists, then the output of
 * arp -a. Each hit is passed to formatMac, which gives uppercase pairs joined by dashes.
 */
package cn.com.sellato.constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyConstants {

	private static final String OS_NAME = System.getProperty("os.name", "");

	/**
	 * Only the Linux test ignores case; the other flags need the exact capitals.
	 */
	public static final boolean IS_OS_LINUX = OS_NAME.toUpperCase().startsWith("LINUX");

	public static final boolean IS_OS_MAC = OS_NAME.startsWith("Mac");

	public static final boolean IS_OS_MAC_OSX = OS_NAME.startsWith("Mac OS X");

	public static final boolean IS_OS_SOLARIS = OS_NAME.startsWith("Solaris") || OS_NAME.startsWith("SunOS");

	public static final boolean IS_OS_WINDOWS = OS_NAME.startsWith("Windows");

	/** Protocol ID of the Taurus UPS, which answers control commands without "(ACK". */
	public static final String TAURUS_MODBUS = "SNMPPTaurus";

	private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{1,2}[:-]){5}[0-9A-Fa-f]{1,2}");

	/**
	 * Maps the protocol ID a card reports at .1.3.6.1.4.1.43943.1.1.1.2 ("P02", "02", "SNMPP02",
	 * "Taurus") to the ID of the SNMP protocol class ("SNMPP02", "SNMPPTaurus"); "" for none.
	 */
	public static String getProtocolID(String reported) {
		if (reported == null) {
			return "";
		}
		String id = reported.trim();
		if (id.length() == 0 || "-1".equals(id)) {
			return "";
		}
		if (id.toUpperCase().startsWith("SNMP")) {
			return id;
		}
		if (id.matches("\\d+")) {
			return "SNMPP" + (id.length() == 1 ? "0" + id : id);
		}
		if (id.charAt(0) == 'P' || id.charAt(0) == 'p') {
			return "SNMPP" + id.substring(1);
		}
		return "SNMPP" + id;
	}

	/** MAC of an address of this machine or of a host in the ARP table, as "00-11-22-AA-BB-CC"; "" if unknown. */
	public static String getMacAddressByIp(String ip) {
		try {
			NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
			if (ni != null && ni.getHardwareAddress() != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : ni.getHardwareAddress()) {
					sb.append(sb.length() > 0 ? "-" : "").append(String.format("%02X", b & 0xff));
				}
				return sb.toString();
			}
			File arp = new File("/proc/net/arp");
			if (arp.exists()) {
				try (BufferedReader br = new BufferedReader(new FileReader(arp))) {
					String line;
					while ((line = br.readLine()) != null) {
						String[] cols = line.trim().split("\\s+");
						// Column four holds the MAC, and all-zero entries are skipped as
						// incomplete.
						if (cols.length >= 4 && cols[0].equals(ip) && !"00:00:00:00:00:00".equals(cols[3])) {
							return formatMac(cols[3]);
						}
					}
				}
				// When the ARP file exists, a miss ends the search here; the arp command is tried
				// only on systems without that file.
				return "";
			}
			Pattern host = Pattern.compile("(^|[^0-9.])" + Pattern.quote(ip) + "([^0-9.]|$)");
			// Error output is merged into the stream that is read, so a single reader drains both.
			Process p = new ProcessBuilder("arp", "-a", ip).redirectErrorStream(true).start();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = br.readLine()) != null) {
					Matcher m = MAC.matcher(line);
					// Returns the first MAC found on the first line that mentions the IP.
					if (host.matcher(line).find() && m.find()) {
						return formatMac(m.group());
					}
				}
			}
		} catch (Exception e) {
			// unknown host or no ARP entry
		}
		return "";
	}

	private static String formatMac(String mac) {
		StringBuilder sb = new StringBuilder();
		for (String part : mac.split("[:-]")) {
			// Single-digit parts are zero-padded, so "0:1a:2:3:4:5" becomes "00-1A-02-03-04-05".
			sb.append(sb.length() > 0 ? "-" : "").append(part.length() == 1 ? "0" + part : part);
		}
		return sb.toString().toUpperCase();
	}
}
