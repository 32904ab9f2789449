/*
 * Reads and writes the CONFIG table through one static BaseDao instance, querying the database on
 * every call with no caching. getString turns a missing key or a NULL value into "", and getInt
 * and getBoolean build on it, so callers never see null.
 */
package cn.com.sellato.configure;

import cn.com.sellato.data.dao.BaseDao;
import cn.com.sellato.utilities.MyMap;

import java.util.Map;

/**
 * Settings kept in the CONFIG table (configKey, value, description).
 */
public class Config extends BaseDao {

	private static final Config db = new Config();

	public static String getString(String key) {
		String value = db.queryOne("SELECT value FROM CONFIG WHERE configKey=?", rs -> rs.getString(1), key);
		return value == null ? "" : value;
	}

	public static int getInt(String key) {
		try {
			// " 15 " gives 15, while "abc" or a missing key gives 0.
			return Integer.parseInt(getString(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean getBoolean(String key) {
		String value = getString(key).trim();
		// Only "true" in any case or "1" counts as true, so "yes" is false.
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	/** Updates the key's row, inserting it when there is none yet. */
	public static void setString(String key, String value) {
		if (value == null) {
			value = "";
		}
		// MySQL reports "rows matched" as 0 changed rows when the value is unchanged.
		if (db.executeCount("UPDATE CONFIG SET value=? WHERE configKey=?", value, key) == 0
				&& db.queryOne("SELECT 1 FROM CONFIG WHERE configKey=?", rs -> rs.getInt(1), key) == null) {
			// The new row gets an empty description.
			db.execute("INSERT INTO CONFIG (configKey, value, description) VALUES (?, ?, '')", key, value);
		}
	}

	/** Stored as "1" or "0" (SmsInfo_PDU is read back that way). */
	public static void setBoolean(String key, boolean value) {
		setString(key, value ? "1" : "0");
	}

	public static Map<String, String> getall() {
		Map<String, String> map = new MyMap<String, String>();
		for (String[] row : db.query("SELECT configKey, value FROM CONFIG", rs -> new String[] { rs.getString(1), rs.getString(2) })) {
			map.put(row[0], row[1]);
		}
		return map;
	}

	public static int getPollintervaltimeofUPS() {
		return getInt("PollintervaltimeofUPS");
	}

	public static int getSNMPscanintervaltime() {
		return getInt("SNMPscanintervaltime");
	}
}
