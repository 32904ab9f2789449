/*
 * Values are trimmed and a missing key gives "", so getString never returns null; getBoolean
 * treats only "true" in any case or "1" as true.
 */
package cn.com.sellato.configure;

import cn.com.sellato.utilities.PropertiesUtils;

/**
 * Customer settings of this build (customer.properties). A system property
 * "customer.KEY" overrides the shipped value of KEY.
 */
public class CustomerConfig {

	public static String getString(String key) {
		String value = System.getProperty("customer." + key);
		if (value == null) {
			value = PropertiesUtils.getCustomerProperties().getProperty(key, "");
		}
		return value.trim();
	}

	public static boolean getBoolean(String key) {
		String value = getString(key);
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}
}
