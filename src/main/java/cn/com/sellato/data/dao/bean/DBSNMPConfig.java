/*
 * Declares the SNMPConfig table that holds SNMP access settings per device, keyed by snmpIP, with
 * text columns for community string, v3 user, context, protocols and passwords, and integer flags
 * for version, authentication and privacy. It defines no indexes and no seed rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.List;

/**
 * SNMP access settings, one row per device IP.
 */
public class DBSNMPConfig extends DBTable {

	@Override
	public String getTablename() {
		return "SNMPConfig";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// IP地址
		field = new DBField("snmpIP", DBField.TEXT, 20, 0, false, "");
		fields.add(field);
		// 身份验证协议
		field = new DBField("authenticationProtocol", DBField.TEXT, 6, 0, true, "");
		fields.add(field);
		// 加密协议
		field = new DBField("privacyProtocol", DBField.TEXT, 6, 0, true, "");
		fields.add(field);
		// 身份验证密码
		field = new DBField("authPassword", DBField.TEXT, 40, 0, true, "");
		fields.add(field);
		// 加密密码
		field = new DBField("priPassword", DBField.TEXT, 40, 0, true, "");
		fields.add(field);
		// 用户名
		field = new DBField("securityName", DBField.TEXT, 20, 0, true, "");
		fields.add(field);
		// 上下文名称
		field = new DBField("contextName", DBField.TEXT, 20, 0, true, "");
		fields.add(field);
		// 使用身份验证（v1,v2,v3公用）
		field = new DBField("authentication", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// 使用加密(v3使用)
		field = new DBField("privacy", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// SNMP版本
		field = new DBField("v3", DBField.INTEGER, 4, 0, true, "");
		fields.add(field);
		// community名字（v1,v2公用）
		field = new DBField("communityStr", DBField.TEXT, 40, 0, true, "");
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
		return "snmpIP";
	}

}
