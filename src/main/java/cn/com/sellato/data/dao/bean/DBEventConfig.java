/*
 * Describes event_config for DBTable: one row per EVENTID and DEVICEID pair. Each row holds nine
 * integer METHOD columns, the integer BEFORETIME, DELAYTIME, INTERVALTIME, SHUTDOWNCAPACITY and
 * LOADLIMIT values, and the text columns BUZZERSTR, EMAILSTR and MOBILESTR. Unlike the other
 * tables, its name is lower case.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * How each event is handled, per event ID and device.
 */
public class DBEventConfig extends DBTable {

	@Override
	public String getTablename() {
		return "event_config";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// EVENTID is text of up to 32 characters, as in EVENTSRECORD. Together with DEVICEID it
		// forms the key, so both are given false as the fifth argument.
		field = new DBField("EVENTID", DBField.TEXT, 32, 0, false, "");
		fields.add(field);
		field = new DBField("DEVICEID", DBField.INTEGER, 4, 0, false, "");
		fields.add(field);
		field = new DBField("RECORDMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("WARNINGMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("BROADCASTMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SCRIPTMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("BUZZERMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SHUTDOWNMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("WAKEUPMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("DIALOGMETHOD", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("BUZZERSTR", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		field = new DBField("BEFORETIME", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("DELAYTIME", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("INTERVALTIME", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SHUTDOWNCAPACITY", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("LOADLIMIT", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// EMAILSTR and MOBILESTR are the widest columns, at 2048 and 1024 characters.
		field = new DBField("EMAILSTR", DBField.TEXT, 2048, 0, true, "");
		fields.add(field);
		field = new DBField("MOBILESTR", DBField.TEXT, 1024, 0, true, "");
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
		// As in COMPUTERUPS, the backquoted comma joins the two key column names.
		return "EVENTID`,`DEVICEID";
	}

}
