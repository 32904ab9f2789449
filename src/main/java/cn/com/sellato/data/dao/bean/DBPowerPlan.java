/*
 * Declares the POWER_PLAN table: an auto-increment F_RECNO key, the PORTNAME of the UPS, the CYCLE
 * and PLANWEEK integers, and two nullable DATETIME columns, OFFTIME and ONTIME, added through
 * DBTable.addDateField.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Scheduled UPS shutdown and restart, one row per plan.
 */
public class DBPowerPlan extends DBTable {

	@Override
	public String getTablename() {
		return "POWER_PLAN";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// DBDriverTools writes AUTO_INCREMENT as INT NOT NULL AUTO_INCREMENT. F_RECNO is also the
		// primary key, as MySQL requires an auto-increment column to be indexed.
		field = new DBField("F_RECNO", DBField.AUTO_INCREMENT, 4, 0, false, "");
		fields.add(field);
		field = new DBField("PORTNAME", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		field = new DBField("CYCLE", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		field = new DBField("PLANWEEK", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		addDateField("OFFTIME");
		addDateField("ONTIME");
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
