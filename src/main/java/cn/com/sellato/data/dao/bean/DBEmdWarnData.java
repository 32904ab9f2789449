/*
 * Describes EMDWARNDATA for DBTable: five DECIMAL threshold columns with no key, filled by one
 * default row.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The EMD warning thresholds: a single row, inserted by default.
 */
public class DBEmdWarnData extends DBTable {

	@Override
	public String getTablename() {
		return "EMDWARNDATA";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("MAXTEMP", DBField.DECIMAL, 8, 2, true, "");
		fields.add(field);
		field = new DBField("MINTEMP", DBField.DECIMAL, 8, 2, true, "");
		fields.add(field);
		field = new DBField("MAXHUMIDITY", DBField.DECIMAL, 8, 2, true, "");
		fields.add(field);
		field = new DBField("MINHUMIDITY", DBField.DECIMAL, 8, 2, true, "");
		fields.add(field);
		field = new DBField("MAXSMOG", DBField.DECIMAL, 8, 2, true, "");
		fields.add(field);
	}

	@Override
	public void initIndecies() {

	}

	@Override
	public List<String> getDefaultDataSqlList() {
		List<String> defaultStrs = new ArrayList<String>();
		// The insert names no columns, so its values fill the columns in the order initFields adds
		// them: MAXTEMP 40, MINTEMP 0, MAXHUMIDITY 90, MINHUMIDITY 10, MAXSMOG 50. Adding or
		// reordering fields breaks this line.
		defaultStrs.add("INSERT INTO EMDWARNDATA VALUES (40, 0, 90, 10, 50)");
		return defaultStrs;
	}

	@Override
	public String getPrimaryKey() {
		// No primary key; the table holds only the one default row.
		return null;
	}

}
