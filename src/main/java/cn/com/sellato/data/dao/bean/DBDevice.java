package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * Monitored devices. The SNMP card manager (002) keeps MACADDRESS, ADDRESS, DESCRIPTION and SNMPCOMMUNITYSTR here too.
 */
public class DBDevice extends DBTable {

	@Override
	public String getTablename() {
		return "DEVICE";
	}

	@Override
	public void initFields() {
		DBField field = null;
		field = new DBField("F_RECNO", 4, 4, 0, false, "");
		fields.add(field);
		field = new DBField("NAME", 1, 64, 0, true, "");
		fields.add(field);
		field = new DBField("PORTNAME", 1, 64, 0, true, "");
		fields.add(field);
		field = new DBField("PTID", 1, 32, 0, true, "");
		fields.add(field);
		field = new DBField("AREA", 0, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("X", 0, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("Y", 0, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("IOPHASE", 1, 16, 0, true, "");
		fields.add(field);
		field = new DBField("DUALINPUT", 0, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("MACADDRESS", 1, 32, 0, true, "");
		fields.add(field);
		field = new DBField("ADDRESS", 1, 128, 0, true, "");
		fields.add(field);
		field = new DBField("DESCRIPTION", 1, 256, 0, true, "");
		fields.add(field);
		field = new DBField("SNMPCOMMUNITYSTR", 1, 64, 0, true, "");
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
