/*
 * Reads and writes the Modbus TCP entries of MODBUSSET, where the IP address sits in PORTNAME.
 * Every read, update and delete requires TCPPORT above 0, so rows without a TCP port are never
 * read, changed or removed here.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.dao.bean.ModbusTCPSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Modbus TCP devices, kept in MODBUSSET with the IP as PORTNAME and a TCPPORT above 0.
 */
public class ModbusTCPDao extends BaseDao {

	private static ModbusTCPSet toSet(ResultSet rs) throws SQLException {
		ModbusTCPSet set = new ModbusTCPSet();
		set.setIpAddress(rs.getString("PORTNAME"));
		set.setPort(rs.getInt("TCPPORT"));
		set.setDeviceIds(rs.getString("DEVICEIDS"));
		return set;
	}

	public ArrayList<ModbusTCPSet> queryModbusTCPSet() {
		return query("SELECT PORTNAME, TCPPORT, DEVICEIDS FROM MODBUSSET WHERE TCPPORT>0 ORDER BY PORTNAME", ModbusTCPDao::toSet);
	}

	/** The set of this IP, or null. */
	public ModbusTCPSet queryModbusTCPSetByIP(String ipAddress) {
		return queryOne("SELECT PORTNAME, TCPPORT, DEVICEIDS FROM MODBUSSET WHERE PORTNAME=? AND TCPPORT>0", ModbusTCPDao::toSet, ipAddress);
	}

	public boolean addModbusTCPSet(ModbusTCPSet set) {
		// The insert does not check the port, so a set saved with port 0 is stored but then found
		// by none of the other methods.
		return executeCount("INSERT INTO MODBUSSET(PORTNAME, TCPPORT, DEVICEIDS) VALUES(?,?,?)",
				set.getIpAddress(), set.getPort(), set.getDeviceIds()) > 0;
	}

	public boolean updateModbusTCPSet(ModbusTCPSet set) {
		// The IP picks the row and cannot be changed; false when that IP has no TCP entry.
		return executeCount("UPDATE MODBUSSET SET TCPPORT=?, DEVICEIDS=? WHERE PORTNAME=? AND TCPPORT>0",
				set.getPort(), set.getDeviceIds(), set.getIpAddress()) > 0;
	}

	public boolean removeModbusTCPSet(String ipAddress) {
		return executeCount("DELETE FROM MODBUSSET WHERE PORTNAME=? AND TCPPORT>0", ipAddress) > 0;
	}
}
