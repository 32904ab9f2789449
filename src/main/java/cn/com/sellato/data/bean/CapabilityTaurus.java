/*
 * Adds one flag check to Capability, reading the key 26b0 through isEnable.
 */
package cn.com.sellato.data.bean;

public class CapabilityTaurus extends Capability {

	private static final long serialVersionUID = 1L;

	public boolean isCapable26b0() {
		return isEnable("26b0");
	}
}
