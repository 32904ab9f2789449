/*
 * Holds the warning codes from the last bitmap read and is rebuilt from scratch on each refresh.
 * SNMPProcesser.queryWorkInfo calls refresh once per poll, then checks "a0" to decide whether the
 * battery is disconnected.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.snmp4j.SnmpUtil;

import java.util.ArrayList;

/**
 * The UPS warnings an SNMP card shows at .1.1.7.1 as a hex bitmap: bit i set is warning "a"+i.
 */
public class SNMPWarnning extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	private final transient SNMPHandler handler;

	public SNMPWarnning(SNMPHandler handler) {
		this.handler = handler;
	}

	/** Reads the bitmap again; an unanswered or unsupported reading shows no warning. */
	public void refresh() {
		// The list is cleared first, so a bit that has gone back to 0 drops its warning. A null
		// handler leaves the list empty.
		clear();
		Object v = handler == null ? null : handler.get(SNMPHandler.enterpriseOid + ".1.1.7.1");
		if (v != null && SnmpUtil.isSupport(v.toString())) {
			String bits = SNMPProcesser.toBits(v.toString());
			for (int i = 0; i < bits.length(); i++) {
				if (bits.charAt(i) == '1') {
					add("a" + i);
				}
			}
		}
	}
}
