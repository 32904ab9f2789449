/*
 * Keeps the managed computers, keyed by IP address, and their links to devices in COMPUTERUPS.
 * Reads join the two by building DEVICEIDS with GROUP_CONCAT. Writes go the other way: the
 * config's comma-separated deviceIds is split and each ID is inserted as a link. Updating a
 * computer replaces its links, and deleting removes the links before the computer row.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.utilities.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Managed computers (COMPUTER) and the devices powering them (COMPUTERUPS, listed in
 * ComputerConfig.deviceIds as comma-separated device F_RECNOs).
 */
public class ComputerDao extends BaseDao {

	/**
	 * The correlated subquery gives each computer its linked device IDs in ascending order joined
	 * by commas, e.g. "3,7", and NULL when it has none; callers append WHERE or ORDER BY, hence
	 * the trailing space.
	 */
	private static final String SELECT = "SELECT c.*, (SELECT GROUP_CONCAT(u.DEVICEID ORDER BY u.DEVICEID) FROM COMPUTERUPS u WHERE u.IPADDRESS=c.IPADDRESS) AS DEVICEIDS FROM COMPUTER c ";

	private static ComputerConfig toComputer(ResultSet rs) throws SQLException {
		ComputerConfig config = new ComputerConfig();
		config.setIpAddress(rs.getString("IPADDRESS"));
		config.setComputerName(rs.getString("COMPUTERNAME"));
		config.setMacAddress(rs.getString("MACADDRESS"));
		config.setUserName(rs.getString("USERNAME"));
		config.setPassword(rs.getString("PASSWORD"));
		config.setScript(rs.getString("SCRIPT"));
		config.setDeviceIds(rs.getString("DEVICEIDS"));
		return config;
	}

	public List<ComputerConfig> selectAllComputer() {
		return query(SELECT + "ORDER BY c.IPADDRESS", ComputerDao::toComputer);
	}

	/** One entry per computer holding its IP address and device IDs. */
	public List<ComputerConfig> selectAllComputerUPS() {
		// Only computers with at least one link appear, and only IP address and device IDs are
		// filled in.
		return query("SELECT IPADDRESS, GROUP_CONCAT(DEVICEID ORDER BY DEVICEID) FROM COMPUTERUPS GROUP BY IPADDRESS", rs -> {
			ComputerConfig config = new ComputerConfig();
			config.setIpAddress(rs.getString(1));
			config.setDeviceIds(rs.getString(2));
			return config;
		});
	}

	/** Computers with this IP address or powered by the device whose F_RECNO is value. */
	public ArrayList<ComputerConfig> selectComputer(String value) {
		// The same value is bound twice, once against the IP address and once against the device
		// ID cast to text, so a single search string finds computers by address or by linked
		// device.
		return query(SELECT + "WHERE c.IPADDRESS=? OR c.IPADDRESS IN (SELECT IPADDRESS FROM COMPUTERUPS WHERE CAST(DEVICEID AS CHAR)=?) ORDER BY c.IPADDRESS",
				ComputerDao::toComputer, value, value);
	}

	public ArrayList<String> selectComputerIps() {
		return query("SELECT IPADDRESS FROM COMPUTER ORDER BY IPADDRESS", rs -> rs.getString(1));
	}

	public ArrayList<ComputerConfig> selectComputerMacNotNull() {
		return query(SELECT + "WHERE c.MACADDRESS IS NOT NULL AND c.MACADDRESS<>'' ORDER BY c.IPADDRESS", ComputerDao::toComputer);
	}

	public boolean insertComputerConfig(ComputerConfig config) {
		return execute("INSERT INTO COMPUTER(IPADDRESS, COMPUTERNAME, MACADDRESS, USERNAME, PASSWORD, SCRIPT) VALUES(?,?,?,?,?,?)",
				config.getIpAddress(), config.getComputerName(), config.getMacAddress(), config.getUserName(),
				config.getPassword(), config.getScript()) && addComputerUPS(config);
	}

	public boolean updateComputerConfig(ComputerConfig config) {
		boolean ok = executeCount("UPDATE COMPUTER SET COMPUTERNAME=?, MACADDRESS=?, USERNAME=?, PASSWORD=?, SCRIPT=? WHERE IPADDRESS=?",
				config.getComputerName(), config.getMacAddress(), config.getUserName(), config.getPassword(),
				config.getScript(), config.getIpAddress()) > 0;
		// Links are rebuilt only when the computer row was updated; an unknown IP returns false
		// and leaves COMPUTERUPS untouched.
		if (ok) {
			// Old links are cleared first so that devices dropped from deviceIds disappear, since
			// addComputerUPS only adds.
			execute("DELETE FROM COMPUTERUPS WHERE IPADDRESS=?", config.getIpAddress());
			ok = addComputerUPS(config);
		}
		return ok;
	}

	/** Links the computer to each device in its deviceIds; existing links are kept. */
	public boolean addComputerUPS(ComputerConfig config) {
		boolean ok = true;
		// Each ID must parse as an integer or parseInt throws. The loop goes on after a failed
		// insert and returns false if any failed, while INSERT IGNORE turns a repeated link into a
		// no-op.
		for (String id : StringUtils.split(config.getDeviceIds(), ",")) {
			ok &= execute("INSERT IGNORE INTO COMPUTERUPS(IPADDRESS, DEVICEID) VALUES(?,?)", config.getIpAddress(),
					Integer.parseInt(id));
		}
		return ok;
	}

	public boolean deleteComputerConfig(String ipAddress) {
		// Links go first so none outlive the computer; the result reflects only whether the
		// computer row existed.
		execute("DELETE FROM COMPUTERUPS WHERE IPADDRESS=?", ipAddress);
		return executeCount("DELETE FROM COMPUTER WHERE IPADDRESS=?", ipAddress) > 0;
	}

	public boolean deleteComputerConfig() {
		// Computers are deleted only if clearing the links succeeded.
		return execute("DELETE FROM COMPUTERUPS") && execute("DELETE FROM COMPUTER");
	}
}
