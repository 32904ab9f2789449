/*
 * Adds bypass history columns only after setDual(true), since dual starts false.
 */
package cn.com.sellato.monitor;

public class SNMPP38 extends SNMP {

	private boolean dual = false;

	public String getProtocolID() {
		return "SNMPP38";
	}

	/** A dual input UPS also keeps its bypass readings. */
	public void setDual(boolean dual) {
		this.dual = dual;
	}

	@Override
	protected boolean hasBypass() {
		return dual;
	}
}
