/*
 * Lazily loads customer.properties from the classpath as UTF-8 and caches it in a static field;
 * both methods are synchronized, so the cache is built by one caller at a time. A missing or
 * unreadable file is logged, and the empty or partly loaded Properties is still cached. Later
 * getCustomerProperties calls therefore do not retry unless initProperties is called again.
 */
package cn.com.sellato.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Loads the customer settings shipped as customer.properties on the classpath.
 */
public class PropertiesUtils {

	private static final Log logger = new Log();

	public static final String CUSTOMER_FILE = "/customer.properties";

	private static Properties customer = null;

	public static synchronized Properties initProperties() {
		Properties props = new Properties();
		try (InputStream in = PropertiesUtils.class.getResourceAsStream(CUSTOMER_FILE)) {
			if (in == null) {
				logger.error("missing " + CUSTOMER_FILE + " on the classpath");
			} else {
				props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			logger.error("read " + CUSTOMER_FILE + ": " + e.getMessage());
		}
		customer = props;
		return props;
	}

	public static synchronized Properties getCustomerProperties() {
		return customer != null ? customer : initProperties();
	}
}
