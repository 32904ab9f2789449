/*
 * Describes COMPUTERUPS for DBTable: a pair table linking an IPADDRESS to a DEVICEID, with one row
 * per pair.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Which devices power each managed computer.
 */
public class DBComputerUps extends DBTable {

	@Override
	public String getTablename() {
		return "COMPUTERUPS";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("IPADDRESS", DBField.TEXT, 64, 0, false, "");
		fields.add(field);
		field = new DBField("DEVICEID", DBField.INTEGER, 4, 0, false, "");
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
		// Both column names are joined by a backquoted comma, so the string reads as two names
		// once it is wrapped in backquotes, making the pair the key.
		return "IPADDRESS`,`DEVICEID";
	}

}
