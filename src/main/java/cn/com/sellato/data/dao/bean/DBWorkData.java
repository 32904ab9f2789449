/*
 * Declares the WORKDATA table, one row per status snapshot of a device. It holds an auto-increment
 * F_RECNO key, the DEVICEID and SN, a CURRENTTIME DATETIME, and the work mode with battery,
 * temperature and load readings. Every column except F_RECNO accepts NULL.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * One row per recorded device status; the input, output and bypass values sit in the WORKDATA_* tables under the same WORKID.
 */
public class DBWorkData extends DBTable {

	@Override
	public String getTablename() {
		return "WORKDATA";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("F_RECNO", DBField.AUTO_INCREMENT, 4, 0, false, "");
		fields.add(field);
		field = new DBField("DEVICEID", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("SN", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		addDateField("CURRENTTIME");
		field = new DBField("WORKMODE", DBField.TEXT, 32, 0, true, "");
		fields.add(field);
		// Battery voltage, temperature and load percent are stored as VARCHAR(16) text, while
		// capacity and remaining time are INT, so readers must parse the text columns themselves.
		field = new DBField("BATTERYVOLTAGE", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("BATTERYCAPACITY", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("BATTERYREMAINTIME", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("TEMPERATURE", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("OUTPUTLOADPERCENT", DBField.TEXT, 16, 0, true, "");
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
