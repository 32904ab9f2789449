/*
 * Declares WORKDATA_OUTPUT. Its key WORKID is a plain INT NOT NULL, not auto-increment, so the
 * caller supplies each row's WORKID and the primary key allows one output row per WORKID.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Output values of a WORKDATA row.
 */
public class DBWorkDataOutput extends DBTable {

	@Override
	public String getTablename() {
		return "WORKDATA_OUTPUT";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("WORKID", DBField.INTEGER, 4, 0, false, "");
		fields.add(field);
		// All six values, including OUTPUTCURRENT and LOADLEVEL, are nullable VARCHAR(16) text
		// columns, so readings are kept as text and parsed by whoever reads them.
		field = new DBField("OUTPUTVOLTAGE", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTVOLTAGES", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTVOLTAGET", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTFREQUENCY", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTCURRENT", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("LOADLEVEL", DBField.TEXT, 16, 0, true, "");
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
