/*
 * Describes EMDDATA for DBTable: one row per reading, keyed by a generated F_RECNO, with the EMDID
 * text, a RECORDTIME date column from addDateField and three DECIMAL readings. There are no
 * indexes or default rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Environment readings recorded for each EMD.
 */
public class DBEmdData extends DBTable {

	@Override
	public String getTablename() {
		return "EMDDATA";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("F_RECNO", DBField.AUTO_INCREMENT, 4, 0, false, "");
		fields.add(field);
		field = new DBField("EMDID", DBField.TEXT, 128, 0, true, "");
		fields.add(field);
		addDateField("RECORDTIME");
		// The readings use the same DECIMAL type and arguments 8 and 2 as the thresholds in
		// EMDWARNDATA, so readings and limits share one format.
		field = new DBField("TEMPERATURE", DBField.DECIMAL, 8, 2, true, "");
		fields.add(field);
		field = new DBField("HUMIDITY", DBField.DECIMAL, 8, 2, true, "");
		fields.add(field);
		field = new DBField("SMOG", DBField.DECIMAL, 8, 2, true, "");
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
		return "F_RECNO";
	}

}
