/*
 * Reads and writes SNMPConfig rows keyed by snmpIP, each mapped to and from an SNMPConfig bean.
 * Every read goes through toConfig, so the column-to-property mapping lives in one place. insert
 * and update bind the same eleven values, and update moves snmpIP to the end for its WHERE clause.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.SNMPConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The SNMPConfig table: the SNMP access settings of each device IP.
 */
public class SNMPConfigDao extends BaseDao {

	/**
	 * Copies one result row into a new bean. The three flags are stored as integers and only the
	 * value 1 reads as true, so 0, any other number or a SQL NULL (which getInt reads as 0) gives
	 * false.
	 */
	private static SNMPConfig toConfig(ResultSet rs) throws SQLException {
		SNMPConfig config = new SNMPConfig();
		config.setSnmpIP(rs.getString("snmpIP"));
		config.setAuthenticationProtocol(rs.getString("authenticationProtocol"));
		config.setPrivacyProtocol(rs.getString("privacyProtocol"));
		config.setAuthPassword(rs.getString("authPassword"));
		config.setPriPassword(rs.getString("priPassword"));
		config.setSecurityName(rs.getString("securityName"));
		config.setContextName(rs.getString("contextName"));
		config.setAuthentication(rs.getInt("authentication") == 1);
		config.setPrivacy(rs.getInt("privacy") == 1);
		config.setV3(rs.getInt("v3") == 1);
		config.setCommunityStr(rs.getString("communityStr"));
		return config;
	}

	/** The settings of this IP, or null. */
	public SNMPConfig qryByIP(String ip) {
		return queryOne("SELECT * FROM SNMPConfig WHERE snmpIP=?", SNMPConfigDao::toConfig, ip);
	}

	/** With trap, only the v3 settings (the USM users a v3 trap needs); else all. */
	public ArrayList<SNMPConfig> qryConfigs(boolean trap) {
		if (trap) {
			// Binds true against the v3 column that toConfig reads as an integer, and the rows
			// come back sorted by address.
			return query("SELECT * FROM SNMPConfig WHERE v3=? ORDER BY snmpIP", SNMPConfigDao::toConfig, true);
		}
		return selectSNMPConfig();
	}

	public ArrayList<SNMPConfig> selectSNMPConfig() {
		return query("SELECT * FROM SNMPConfig ORDER BY snmpIP", SNMPConfigDao::toConfig);
	}

	public boolean insert(SNMPConfig c) {
		return executeCount("INSERT INTO SNMPConfig(snmpIP, authenticationProtocol, privacyProtocol, authPassword, priPassword, securityName, contextName, authentication, privacy, v3, communityStr) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
				c.getSnmpIP(), c.getAuthenticationProtocol(), c.getPrivacyProtocol(), c.getAuthPassword(), c.getPriPassword(),
				c.getSecurityName(), c.getContextName(), c.isAuthentication(), c.isPrivacy(), c.isV3(), c.getCommunityStr()) > 0;
	}

	/**
	 * snmpIP is the key and is never changed here, so moving settings to another address takes a
	 * delete and an insert. The result is false when no row has this IP.
	 */
	public boolean update(SNMPConfig c) {
		return executeCount("UPDATE SNMPConfig SET authenticationProtocol=?, privacyProtocol=?, authPassword=?, priPassword=?, securityName=?, contextName=?, authentication=?, privacy=?, v3=?, communityStr=? WHERE snmpIP=?",
				c.getAuthenticationProtocol(), c.getPrivacyProtocol(), c.getAuthPassword(), c.getPriPassword(),
				c.getSecurityName(), c.getContextName(), c.isAuthentication(), c.isPrivacy(), c.isV3(), c.getCommunityStr(), c.getSnmpIP()) > 0;
	}

	/**
	 * Only the snmpIP of c is read; its other properties are ignored.
	 */
	public boolean delete(SNMPConfig c) {
		return executeCount("DELETE FROM SNMPConfig WHERE snmpIP=?", c.getSnmpIP()) > 0;
	}

	public boolean deleteAll() {
		return execute("DELETE FROM SNMPConfig");
	}
}
