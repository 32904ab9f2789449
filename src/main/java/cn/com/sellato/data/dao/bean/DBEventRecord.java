package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Recorded events.
 */
public class DBEventRecord extends DBTable {

	@Override
	public String getTablename() {
		return "EVENTSRECORD";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("F_RECNO", 4, 4, 0, false, "");
		fields.add(field);
		field = new DBField("DEVICEID", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SN", 1, 64, 0, true, "");
		fields.add(field);
		field = new DBField("EVENTID", 1, 32, 0, true, "");
		fields.add(field);
		field = new DBField("LEVEL", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("MESSAGE", 1, 1024, 0, true, "");
		fields.add(field);
		addDateField("EVENTTIME");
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
