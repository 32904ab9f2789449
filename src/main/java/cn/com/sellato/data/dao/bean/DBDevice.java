/*
 * Describes DEVICE for DBTable: an auto-increment F_RECNO key plus name, port, PTID, area, X and Y
 * position, phase and dual-input columns, and the SNMP card columns. WorkDataDao left-joins this
 * table on F_RECNO = WORKDATA.DEVICEID to read PTID.
 */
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
		field = new DBField("F_RECNO", DBField.AUTO_INCREMENT, 4, 0, false, "");
		fields.add(field);
		field = new DBField("NAME", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		field = new DBField("PORTNAME", DBField.TEXT, 64, 0, true, "");
		fields.add(field);
		// PTID is text of up to 32 characters, and getWorkDatasByPtid attaches it to each sample.
		field = new DBField("PTID", DBField.TEXT, 32, 0, true, "");
		fields.add(field);
		// The integer columns AREA, X, Y and DUALINPUT are given "0" as their default argument,
		// while the text columns are given "".
		field = new DBField("AREA", DBField.INTEGER, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("X", DBField.INTEGER, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("Y", DBField.INTEGER, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("IOPHASE", DBField.TEXT, 16, 0, true, "");
		fields.add(field);
		field = new DBField("DUALINPUT", DBField.INTEGER, 4, 0, true, "0");
		fields.add(field);
		field = new DBField("MACADDRESS", DBField.TEXT, 32, 0, true, "");
		fields.add(field);
		field = new DBField("ADDRESS", DBField.TEXT, 128, 0, true, "");
		fields.add(field);
		field = new DBField("DESCRIPTION", DBField.TEXT, 256, 0, true, "");
		fields.add(field);
		field = new DBField("SNMPCOMMUNITYSTR", DBField.TEXT, 64, 0, true, "");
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
