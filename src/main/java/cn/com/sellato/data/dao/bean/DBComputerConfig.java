package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Managed computers, one row per IP address.
 */
public class DBComputerConfig extends DBTable {

	@Override
	public String getTablename() {
		return "COMPUTER";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("IPADDRESS", 1, 64, 0, false, "");
		fields.add(field);
		field = new DBField("COMPUTERNAME", 1, 64, 0, true, "");
		fields.add(field);
		field = new DBField("MACADDRESS", 1, 32, 0, true, "");
		fields.add(field);
		field = new DBField("USERNAME", 1, 64, 0, true, "");
		fields.add(field);
		field = new DBField("PASSWORD", 1, 128, 0, true, "");
		fields.add(field);
		field = new DBField("SCRIPT", 1, 512, 0, true, "");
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
		return "IPADDRESS";
	}

}
