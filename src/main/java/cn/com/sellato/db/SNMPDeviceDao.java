/*
 * Keeps one DEVICE row per MAC address over the connection from SNMPDBManager, with methods to
 * insert a row, update fields by MAC, change the MAC itself, and read a row or its community
 * string. Each method prepares a single statement, swallows the exception it catches and closes in
 * finally, so callers see failures only as a null or empty result.
 */
package cn.com.sellato.db;

import cn.com.sellato.bean.SNMPInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SNMPDeviceDao extends SNMPBaseDao {

	public void insertData(SNMPInfo info) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		// Only SQLException is caught, so a runtime exception such as one from a null info reaches
		// the caller; finally still closes the statement.
		try {
			// The device's IP address is stored in the PORTNAME column, here and in the two
			// updates below.
			ps = conn.prepareStatement("INSERT INTO DEVICE(MACADDRESS,PORTNAME,NAME,ADDRESS,DESCRIPTION) VALUES(?,?,?,?,?)");
			ps.setString(1, info.getMacAddress());
			ps.setString(2, info.getIpAddress());
			ps.setString(3, info.getName());
			ps.setString(4, info.getAddress());
			ps.setString(5, info.getDescription());
			ps.executeUpdate();
		} catch (SQLException e) {
		} finally {
			this.close(ps);
		}
	}

	public void updateData(SNMPInfo info) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(" update DEVICE set PORTNAME=?,NAME=?,ADDRESS=?,DESCRIPTION=? where MACADDRESS=? ");
			ps.setString(1, info.getIpAddress());
			ps.setString(2, info.getName());
			ps.setString(3, info.getAddress());
			ps.setString(4, info.getDescription());
			ps.setString(5, info.getMacAddress());
			ps.executeUpdate();
		} catch (Exception e) {
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Moves the rows of oldMac to newMac; the other columns stay, so the IP and name follow the
	 * device.
	 */
	public void updateMacAddress(String oldMac,String newMac) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(" update DEVICE set MACADDRESS=? where MACADDRESS=? ");
			ps.setString(1, newMac);
			ps.setString(2, oldMac);
			ps.executeUpdate();
		} catch (Exception e) {
		} finally {
			close(rs, ps);
		}
	}

	public void updateIpAddress(String ip,String mac) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(" update DEVICE set PORTNAME=? where MACADDRESS=? ");
			ps.setString(1, ip);
			ps.setString(2, mac);
			ps.executeUpdate();
		} catch (Exception e) {
		} finally {
			close(rs, ps);
		}
	}

	/**
	 * Returns null when no row matches; if several match, the last one read wins. PORTNAME is not
	 * read back, so the IP address is not set on the result here.
	 */
	public SNMPInfo getSNMPInfoByMac(String macaddress) {
		SNMPInfo result = null;
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("select * from DEVICE where MACADDRESS=?");
			ps.setString(1, macaddress);
			rs = ps.executeQuery();
			while (rs.next()) {
				result = new SNMPInfo();
				result.setMacAddress(rs.getString("MACADDRESS"));
				result.setName(rs.getString("NAME"));
				result.setAddress(rs.getString("ADDRESS"));
				result.setDescription(rs.getString("DESCRIPTION"));
				result.setCommunityStr(rs.getString("SNMPCOMMUNITYSTR"));
			}
		} catch (SQLException e) {
		} finally {
			close(rs, ps);
		}
		return result;
	}
	
    /**
     * Returns an empty string when the MAC has no row or the query fails.
     */
    public String getSNMPCommunityStr(String macAddress){
        Connection conn = SNMPDBManager.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            ps = conn.prepareStatement("select snmpCommunityStr from DEVICE where MACADDRESS=?");
            ps.setString(1, macAddress);
            rs = ps.executeQuery();
            while (rs.next()) {
                result = rs.getString("snmpCommunityStr");
            }
        } catch (Exception e) {
        } finally {
            close(rs, ps);
        }
        return result;
    }
    
    /**
     * Updates no row when the MAC is not stored, and nothing reports that case.
     */
    public void updateSNMPCommunityStr(String mac,String communityStr){
    	Connection conn = SNMPDBManager.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("update DEVICE set snmpCommunityStr = ? where MACADDRESS = ?");
            ps.setString(1, communityStr);
            ps.setString(2, mac);
            ps.executeUpdate();
        } catch (Exception e) {
        } finally {
            close(rs, ps);
        }
    }

}
