package cn.com.sellato.configure;

import cn.com.sellato.data.dao.tools.DBManager;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.MyMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Settings kept in the CONFIG table (configKey, value, description).
 */
public class Config {

	private static final Log logger = new Log();

	public static String getString(String key) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection conn = DBManager.getConnection();
			ps = conn.prepareStatement("SELECT value FROM CONFIG WHERE configKey=?");
			ps.setString(1, key);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getString(1);
			}
		} catch (Exception e) {
			logger.error("Config.getString(" + key + "): " + e.getMessage());
		} finally {
			close(rs, ps);
		}
		return "";
	}

	public static int getInt(String key) {
		try {
			return Integer.parseInt(getString(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean getBoolean(String key) {
		String value = getString(key).trim();
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	public static void setString(String key, String value) {
		if (value == null) {
			value = "";
		}
		PreparedStatement ps = null;
		try {
			Connection conn = DBManager.getConnection();
			ps = conn.prepareStatement("UPDATE CONFIG SET value=? WHERE configKey=?");
			ps.setString(1, value);
			ps.setString(2, key);
			if (ps.executeUpdate() == 0 && !exists(conn, key)) {
				ps.close();
				ps = conn.prepareStatement("INSERT INTO CONFIG (configKey, value, description) VALUES (?, ?, '')");
				ps.setString(1, key);
				ps.setString(2, value);
				ps.executeUpdate();
			}
		} catch (Exception e) {
			logger.error("Config.setString(" + key + "): " + e.getMessage());
		} finally {
			close(null, ps);
		}
	}

	/** Stored as "1" or "0" (SmsInfo_PDU is read back that way). */
	public static void setBoolean(String key, boolean value) {
		setString(key, value ? "1" : "0");
	}

	public static Map<String, String> getall() {
		Map<String, String> map = new MyMap<String, String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection conn = DBManager.getConnection();
			ps = conn.prepareStatement("SELECT configKey, value FROM CONFIG");
			rs = ps.executeQuery();
			while (rs.next()) {
				map.put(rs.getString(1), rs.getString(2));
			}
		} catch (Exception e) {
			logger.error("Config.getall: " + e.getMessage());
		} finally {
			close(rs, ps);
		}
		return map;
	}

	public static int getPollintervaltimeofUPS() {
		return getInt("PollintervaltimeofUPS");
	}

	public static int getSNMPscanintervaltime() {
		return getInt("SNMPscanintervaltime");
	}

	// MySQL reports "rows matched" as 0 changed rows when the value is unchanged.
	private static boolean exists(Connection conn, String key) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM CONFIG WHERE configKey=?")) {
			ps.setString(1, key);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	private static void close(ResultSet rs, PreparedStatement ps) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
	}
}
