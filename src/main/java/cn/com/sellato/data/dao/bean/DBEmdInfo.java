/*
 * Describes the EMDINFO table of alarm messages keyed by MESSAGEID, holding level, node and text,
 * with no indexes and no default rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

public class DBEmdInfo extends DBTable {

	@Override
	public String getTablename() {
		return "EMDINFO";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// 报警ID
		field = new DBField("MESSAGEID", DBField.TEXT, 30, 0, false, "");
		fields.add(field);
		// 报警等级
		field = new DBField("LEVEL", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// 报警节点
		field = new DBField("NODE", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// 报警信息
		field = new DBField("MESSAGE", DBField.TEXT, 1024, 0, true, "");
		fields.add(field);
	}

	@Override
	public void initIndecies() {

	}

	@Override
	public List<String> getDefaultDataSqlList() {
		// Gives null, not an empty list, when there are no default data statements.
		return null;
	}

	@Override
	public String getPrimaryKey() {
		// Only MESSAGEID is the key here, the same column name that EMDCONFIG stores for each EMD
		// ID and node.
		return "MESSAGEID";
	}

}
