/*
 * Describes EVENTSRECORD for DBTable: one row per event, keyed by a generated F_RECNO. Each row
 * holds the device, serial number, EVENTID, LEVEL, a MESSAGE of up to 1024 characters and an
 * EVENTTIME date column from addDateField.
 */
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
		field = new DBField("F_RECNO", DBField.AUTO_INCREMENT, 4, 0, false, "");
		fields.add(field);
		field = new DBField("DEVICEID", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// SN is stored with each record, as in WORKDATA, so an event keeps the serial number it
		// was raised under.
		field = new DBField("SN", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		field = new DBField("EVENTID", DBField.TEXT, 32, 0, true, "");
		fields.add(field);
		field = new DBField("LEVEL", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("MESSAGE", DBField.TEXT, 1024, 0, true, "");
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
