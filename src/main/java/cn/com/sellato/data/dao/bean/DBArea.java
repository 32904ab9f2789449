/*
 * Describes the AREA table for DBTable: an auto-increment F_RECNO key and a NAME, with no indexes
 * and no default rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Areas the devices are placed in.
 */
public class DBArea extends DBTable {

	@Override
	public String getTablename() {
		return "AREA";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// F_RECNO is the only column given false as the fifth argument, matching its role as the
		// key.
		field = new DBField("F_RECNO", DBField.AUTO_INCREMENT, 4, 0, false, "");
		fields.add(field);
		field = new DBField("NAME", DBField.TEXT, 64, 0, true, "");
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
