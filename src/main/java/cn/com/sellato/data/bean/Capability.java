/*
 * Boolean feature flags keyed by string, where a key that is absent or mapped to null reads as
 * disabled.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Capability implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Boolean> items = new HashMap<String, Boolean>();

	public Map<String, Boolean> getItems() { return items; }
	public void setItems(Map<String, Boolean> items) { this.items = items; }

	/**
	 * Example: with items {J=true}, isEnable("J") gives true, and any absent key gives false.
	 */
	public boolean isEnable(String item) {
		Boolean value = items.get(item);
		return value != null && value;
	}

	public void setEnable(String item, boolean value) {
		items.put(item, value);
	}

	public boolean isEnableJ() {
		return isEnable("J");
	}
}
