/*
 * Describes COMPUTER for DBTable. IPADDRESS is the primary key, so each address has one row with
 * COMPUTERNAME, MACADDRESS, USERNAME, PASSWORD and a SCRIPT of up to 512 characters. There are no
 * indexes or default rows.
 */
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
		// IPADDRESS has the same 64-character width as IPADDRESS in COMPUTERUPS.
		field = new DBField("IPADDRESS", DBField.TEXT, 64, 0, false, "");
		fields.add(field);
		field = new DBField("COMPUTERNAME", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		field = new DBField("MACADDRESS", DBField.TEXT, 32, 0, true, "");
		fields.add(field);
		field = new DBField("USERNAME", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		field = new DBField("PASSWORD", DBField.TEXT, 128, 0, true, "");
		fields.add(field);
		field = new DBField("SCRIPT", DBField.TEXT, 512, 0, true, "");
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
