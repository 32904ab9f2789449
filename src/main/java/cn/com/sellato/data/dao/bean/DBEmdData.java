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
		field = new DBField("F_RECNO", 4, 4, 0, false, "");
		fields.add(field);
		field = new DBField("EMDID", 1, 128, 0, true, "");
		fields.add(field);
		addDateField("RECORDTIME");
		field = new DBField("TEMPERATURE", 3, 8, 2, true, "");
		fields.add(field);
		field = new DBField("HUMIDITY", 3, 8, 2, true, "");
		fields.add(field);
		field = new DBField("SMOG", 3, 8, 2, true, "");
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
