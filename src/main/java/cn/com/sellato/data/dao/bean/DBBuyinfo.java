/*
 * Describes the BUYINFO table for the DBTable base: its name, its columns in the order they are
 * added to the inherited fields list, a DEVICEID primary key, no indexes and no default rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

public class DBBuyinfo extends DBTable {

	@Override
	public String getTablename() {
		return "BUYINFO";
	}

	@Override
	public void initFields() {
		// Each column is built into this one variable and appended to fields right away, so the
		// order of the add calls sets the column order.
		DBField field = null;
		// 设备ID
		field = new DBField("DEVICEID", DBField.TEXT, 20, 0, false, "");
		fields.add(field);
		// UPS买入时间
		addDateField("UPS_BUYDATE");
		// 电池买入时间
		addDateField("BATTERY_BUYDATE");
		// UPS质保期
		field = new DBField("UPS_WARRANTY", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// 电池质保期
		field = new DBField("BATTERY_WARRANTY", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// 电池寿命
		field = new DBField("BATTERY_LIFETIME", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// UPS型号
		field = new DBField("UPS_PN", DBField.TEXT, 20, 0, true, "");
		fields.add(field);
		// 写入使用提示
		field = new DBField("USEPROMPT", DBField.INTEGER, 4, 0, true, "");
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
		return "DEVICEID";
	}

}
