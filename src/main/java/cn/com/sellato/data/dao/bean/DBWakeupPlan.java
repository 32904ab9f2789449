/*
 * Declares the WAKEUP_PLAN table, with one row per plan keyed by an auto-increment F_RECNO. It
 * holds the target's IPADDRESS and MACADDRESS, the CYCLE, PLANMONTH, PLANDATE and PLANWEEK
 * integers, and a PLANTIME column, all of which accept NULL.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Scheduled wake-on-LAN of managed computers.
 */
public class DBWakeupPlan extends DBTable {

	@Override
	public String getTablename() {
		return "WAKEUP_PLAN";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("F_RECNO", DBField.AUTO_INCREMENT, 4, 0, false, "");
		fields.add(field);
		field = new DBField("IPADDRESS", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		field = new DBField("MACADDRESS", DBField.TEXT, 32, 0, true, "");
		fields.add(field);
		field = new DBField("CYCLE", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("PLANMONTH", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("PLANDATE", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("PLANWEEK", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// addDateField adds a nullable DATE column with no default, which DBDriverTools writes as
		// DATETIME NULL.
		addDateField("PLANTIME");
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
