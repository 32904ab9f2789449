/*
 * Maps MODBUSSET rows to ModbusSet beans and is always limited to rows with TCPPORT 0, which marks
 * a serial port setting. Every query, update and delete filters on that value and insert writes
 * it. As a result this class never reads or changes a Modbus TCP row, even one with the same
 * PORTNAME.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.ModbusSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Modbus serial port settings: the MODBUSSET rows whose TCPPORT is 0 (ModbusTCPDao has the others).
 */
public class SystemDao extends BaseDao {

	/**
	 * Reads only the serial parameters. TCPPORT is not copied, because every row this class loads
	 * has it at 0.
	 */
	private static ModbusSet toSet(ResultSet rs) throws SQLException {
		ModbusSet set = new ModbusSet();
		set.setPortName(rs.getString("PORTNAME"));
		set.setBaudrate(rs.getInt("BAUDRATE"));
		set.setParity(rs.getInt("PARITY"));
		set.setStopBit(rs.getInt("STOPBIT"));
		set.setDataBit(rs.getInt("DATABIT"));
		set.setDeviceIds(rs.getString("DEVICEIDS"));
		return set;
	}

	/** The settings of this serial port, or null. */
	public ModbusSet queryModbusSetByPort(String portName) {
		return queryOne("SELECT * FROM MODBUSSET WHERE PORTNAME=? AND TCPPORT=0", SystemDao::toSet, portName);
	}

	public ArrayList<ModbusSet> selectModbusSet() {
		return query("SELECT * FROM MODBUSSET WHERE TCPPORT=0 ORDER BY PORTNAME", SystemDao::toSet);
	}

	public boolean addModbusSet(ModbusSet set) {
		return executeCount("INSERT INTO MODBUSSET(PORTNAME, BAUDRATE, PARITY, STOPBIT, DATABIT, DEVICEIDS, TCPPORT) VALUES(?,?,?,?,?,?,0)",
				set.getPortName(), set.getBaudrate(), set.getParity(), set.getStopBit(), set.getDataBit(), set.getDeviceIds()) > 0;
	}

	public boolean updateModbusSet(ModbusSet set) {
		// The port name is the key and is not updated. The result is false when no serial row has
		// that name.
		return executeCount("UPDATE MODBUSSET SET BAUDRATE=?, PARITY=?, STOPBIT=?, DATABIT=?, DEVICEIDS=? WHERE PORTNAME=? AND TCPPORT=0",
				set.getBaudrate(), set.getParity(), set.getStopBit(), set.getDataBit(), set.getDeviceIds(), set.getPortName()) > 0;
	}

	/** Deletes the serial settings; the Modbus TCP rows stay. */
	public boolean deleteAllMODBUSSET() {
		return execute("DELETE FROM MODBUSSET WHERE TCPPORT=0");
	}
}
