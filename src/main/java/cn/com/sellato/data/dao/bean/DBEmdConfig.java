/*
 * Describes the EMDCONFIG table, which links an EMD ID and node to a message ID, with no indexes
 * and no default rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

public class DBEmdConfig extends DBTable {

	@Override
	public String getTablename() {
		return "EMDCONFIG";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// EMD ID
		field = new DBField("EMDID", DBField.TEXT, 128, 0, false, "");
		fields.add(field);
		// EMD节点
		field = new DBField("NODE", DBField.INTEGER, 4, 0, false, "");
		fields.add(field);
		// 报警ID
		field = new DBField("MESSAGEID", DBField.TEXT, 30, 0, true, "");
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
		// Joins EMDID and NODE with a backtick, comma and backtick instead of giving one column
		// name, so the key text names both columns.
		return "EMDID`,`NODE";
	}

}
