package cn.com.sellato.communicate.snmp;

/**
 * Probes one address for an SNMP UPS card; the answering addresses make up SNMPScan.snmpList.
 */
public class SearchIP extends Thread {

	private final String ip;
	private boolean found = false;

	public SearchIP(String ip) {
		this.ip = ip;
		setDaemon(true);
	}

	public void run() {
		SNMPHandler handler = new SNMPHandler(ip);
		try {
			found = handler.getProtocolID().length() > 0;
		} finally {
			handler.close();
		}
	}

	public String getIp() {
		return ip;
	}

	public boolean isFound() {
		return found;
	}

	/** Drops the address from the scan result. */
	public static void remove(String ip) {
		SNMPScan.snmpList.remove(ip);
	}
}
