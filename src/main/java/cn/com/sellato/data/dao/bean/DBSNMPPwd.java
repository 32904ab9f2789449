/*
 * Declares the SNMPPWD table, which maps a 32-character MACADDRESS key to a 32-character PASSWORD,
 * with no indexes and no default rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Stores one password per network card address.
 */
public class DBSNMPPwd extends DBTable {

	@Override
	public String getTablename() {
		return "SNMPPWD";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// 网卡地址
		field = new DBField("MACADDRESS", DBField.TEXT, 32, 0, false, "");
		fields.add(field);
		// 密码
		field = new DBField("PASSWORD", DBField.TEXT, 32, 0, true, "");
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
		return "MACADDRESS";
	}

}
