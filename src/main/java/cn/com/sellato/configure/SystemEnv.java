/*
 * Holds process-wide flags that the poll and scan loops read to know when to stop, plus a helper
 * that picks this host's IPv4 address.
 */
package cn.com.sellato.configure;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SystemEnv {

	/** Set to ask the service threads to stop. */
	public static volatile boolean stopping = false;

	/** Number of service threads that have stopped. */
	public static volatile int stoped = 0;

	/** The first IPv4 address of an interface that is up and not loopback, else 127.0.0.1. */
	public static String getLocalHostAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Interfaces that are down, loopback or virtual are skipped, and the first match
				// in enumeration order wins.
				if (!ni.isUp() || ni.isLoopback() || ni.isVirtual()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// fall back to loopback
		}
		// Also returned when the enumeration throws or no interface qualifies.
		return "127.0.0.1";
	}
}
