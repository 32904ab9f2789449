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
		field = new DBField("EVENTID", 1, 32, 0, false, "");
		fields.add(field);
		field = new DBField("DEVICEID", 0, 4, 0, false, "");
		fields.add(field);
		field = new DBField("RECORDMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("WARNINGMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("BROADCASTMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SCRIPTMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("BUZZERMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SHUTDOWNMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("WAKEUPMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("DIALOGMETHOD", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("BUZZERSTR", 1, 64, 0, true, "");
		fields.add(field);
		field = new DBField("BEFORETIME", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("DELAYTIME", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("INTERVALTIME", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SHUTDOWNCAPACITY", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("LOADLIMIT", 0, 4, 0, true, "");
		fields.add(field);
		field = new DBField("EMAILSTR", 1, 2048, 0, true, "");
		fields.add(field);
		field = new DBField("MOBILESTR", 1, 1024, 0, true, "");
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
		return "EVENTID`,`DEVICEID";
	}

}
