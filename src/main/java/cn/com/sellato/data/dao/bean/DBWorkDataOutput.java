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
		field = new DBField("WORKID", 0, 4, 0, false, "");
		fields.add(field);
		field = new DBField("OUTPUTVOLTAGE", 1, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTVOLTAGES", 1, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTVOLTAGET", 1, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTFREQUENCY", 1, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTCURRENT", 1, 16, 0, true, "");
		fields.add(field);
		field = new DBField("LOADLEVEL", 1, 16, 0, true, "");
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
