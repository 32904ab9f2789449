/*
 * Describes the MODBUSSET table to the schema tools. DBTable's constructor calls initFields to
 * fill the column list, and DBDriverTools turns that list into CREATE TABLE with PORTNAME, a
 * VARCHAR(64) NOT NULL column, as the primary key, so there is one row per port name or IP.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Modbus settings per serial port; a Modbus TCP set uses its IP as PORTNAME and a TCPPORT above 0.
 */
public class DBModbusSet extends DBTable {

	@Override
	public String getTablename() {
		return "MODBUSSET";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("PORTNAME", DBField.TEXT, 64, 0, false, "");
		fields.add(field);
		field = new DBField("BAUDRATE", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("PARITY", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("STOPBIT", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("DATABIT", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("DEVICEIDS", DBField.TEXT, 256, 0, true, "");
		fields.add(field);
		// TCPPORT is the only column with a default. Through DBDriverTools it becomes INT NULL
		// DEFAULT '0', so a row inserted without a TCPPORT reads as 0, the serial case.
		field = new DBField("TCPPORT", DBField.INTEGER, 4, 0, true, "0");
		fields.add(field);
	}

	@Override
	public void initIndecies() {

	}

	@Override
	public List<String> getDefaultDataSqlList() {
		return null;
	}

	@Override
	public String getPrimaryKey() {
		return "PORTNAME";
	}

}
