/*
 * Declares WORKDATA_BYPASS. Its key WORKID is a plain INT NOT NULL, not auto-increment, so the
 * caller supplies each row's WORKID and the primary key allows one bypass row per WORKID.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Bypass values of a WORKDATA row.
 */
public class DBWorkDataBypass extends DBTable {

	@Override
	public String getTablename() {
		return "WORKDATA_BYPASS";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("WORKID", DBField.INTEGER, 4, 0, false, "");
		fields.add(field);
		// All four values are nullable VARCHAR(16) text columns, so readings are kept as text and
		// parsed by whoever reads them.
		field = new DBField("BYPASSVOLTAGE", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("BYPASSVOLTAGES", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("BYPASSVOLTAGET", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("BYPASSFREQUENCY", DBField.TEXT, 16, 0, true, "");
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
		return "WORKID";
	}

}
