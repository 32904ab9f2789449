/*
 * Reads and updates the CONFIG table over the connection from SNMPDBManager; each method prepares
 * one statement, discards any exception and closes in finally, so failures show only as default
 * return values.
 */
package cn.com.sellato.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SNMPConfigDao extends SNMPBaseDao {

	public static final String updateValue = "UPDATE CONFIG SET VALUE = ? WHERE CONFIGKEY=? ";

	public static final String qryValue = "SELECT VALUE FROM CONFIG WHERE CONFIGKEY=? ";

	public void updateData(String communityStr) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// No WHERE clause, so the community string is written to every row of Config.
			ps = conn.prepareStatement(" update Config set SNMPCOMMUNITYSTR=?");
			ps.setString(1, communityStr);
			ps.executeUpdate();
		} catch (Exception e) {
		} finally {
			close(rs, ps);
		}
	}
	
	public String getValue(String key){
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays empty when the key has no row or the query fails; with several matching rows the
		// last one read wins.
		String value = "";
		try {
			ps = conn.prepareStatement(qryValue);
			ps.setString(1, key);
			ps.execute();
			rs = ps.executeQuery();
			while (rs.next()) {
				value = rs.getString(1);
			}
		} catch (Exception e) {
		} finally {
			close(rs, ps);
		}
		return value;
	}
	
	public boolean updateValue(String key,String value){
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean res = false;
		try {
			int index = 1;
			ps = conn.prepareStatement(updateValue);
			ps.setString(index++, value);
			ps.setString(index++, key);
			ps.executeUpdate();
			ps.executeUpdate();
			// True means no exception was thrown, not that a row matched the key.
			res = true;
		} catch (Exception e) {
		} finally {
			close(rs, ps);
		}
		return res;
	}

}
