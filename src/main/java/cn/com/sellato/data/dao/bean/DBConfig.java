/*
 * Defines the CONFIG table, a key/value store of settings with a text key, a text value and a
 * description, and supplies the rows that seed it. getDefaultDataSqlList reads CustomerName from
 * CustomerConfig several times to choose customer-specific values for language, trapport, useHttps
 * and webPort, while every other setting gets one fixed value. The INSERT statements name no
 * columns, so they depend on the three fields keeping the order set in initFields.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.data.dao.tools.DBField;
import cn.com.sellato.data.dao.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置字段
 */
public class DBConfig extends DBTable {

	@Override
	public String getTablename() {
		// The seed INSERT statements write the table name out as CONFIG, so renaming it here also
		// means changing each of them.
		return "CONFIG";
	}

	@Override
	public void initFields() {
		DBField field = null;
		// 项名称
		field = new DBField("configKey", DBField.TEXT, 32, 0, false, "");
		fields.add(field);
		// 值
		field = new DBField("value", DBField.TEXT, 20480, 0, false, "");
		fields.add(field);
		// 描述
		field = new DBField("description", DBField.TEXT, 512, 0, false, "");
		// Every default row below passes an empty string for this column.
		fields.add(field);
	}

	@Override
	public void initIndecies() {

	}

	@Override
	public List<String> getDefaultDataSqlList() {
		// Builds one INSERT per setting. configKey is the primary key, so each key must be added
		// exactly once. Each customer branch below adds a single row for its key.
		List<String> defaultStrs = new ArrayList<String>();
        // Any exception while reading CustomerName falls back to en_US, so the language row is
        // always added.
        try {
        	// Calling equals on the literal means a null CustomerName takes the else branch rather
        	// than throwing.
        	if("Parachute Pro".equals(CustomerConfig.getString("CustomerName"))) {
        		//Parachute Pro默认为俄语
        		defaultStrs.add("INSERT INTO CONFIG VALUES ('language', 'ru_RU', '')");
        	} else {
        		defaultStrs.add("INSERT INTO CONFIG VALUES ('language', 'en_US', '')");
        	}
        } catch (Exception e) {
        	defaultStrs.add("INSERT INTO CONFIG VALUES ('language', 'en_US', '')");
        	// The trace is printed and building continues, so one failed read does not stop the
        	// other defaults.
        	e.printStackTrace();
        }
        
		defaultStrs.add("INSERT INTO CONFIG VALUES ('monitorModel', 'text', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('eventDataInterval', '5', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('maxAreaItemNum', '15', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('dataLimit', '100000000', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('eventLimit', '100000000', '')");
		// An empty value still creates the row, so the key exists from the start with '' as its
		// value.
		defaultStrs.add("INSERT INTO CONFIG VALUES ('currentPortName', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('temperature', 'celsius', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('managerPassword', '4194d1706ed1f408d5e02d672777019f4d5385c766a8c6ca8acba3167d36a7b9', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('dateFormat', 'yyyy-MM-dd', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('showExchange', 'false', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('SnmpIps', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('upsTreeIpAddress','', '')");
		// 162 is the standard SNMP trap port. Only the Lunious build defaults to 164.
		if(CustomerConfig.getString("CustomerName").equals("Lunious")){
			// For example, CustomerName Lunious gives trapport 164; any other name, including ABB,
			// gives 162.
			defaultStrs.add("INSERT INTO CONFIG VALUES ('trapport', '164', '')");
		}else {
			defaultStrs.add("INSERT INTO CONFIG VALUES ('trapport', '162', '')");
		}
		defaultStrs.add("INSERT INTO CONFIG VALUES ('dataRecordInterval', '60', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('dataAnalysisInterval', '2', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('batteryLifetime', '0', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('batteryWarnInterval', '1', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('autoDetect', 'true', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('useProxy', 'false', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('useAuth', 'false', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('Multicastval', 'true', '')");
		// ABB defaults to HTTPS and also gets its own web port below.
		if(CustomerConfig.getString("CustomerName").equals("ABB")){
			// Paired with webPort 18443 further down for the same customer.
			defaultStrs.add("INSERT INTO CONFIG VALUES ('useHttps', 'true', '')");
		}else {
			defaultStrs.add("INSERT INTO CONFIG VALUES ('useHttps', 'false', '')");
		}
		defaultStrs.add("INSERT INTO CONFIG VALUES ('proxyIP', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('proxyPort', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('proxyUser', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('proxyPassword', '', '')");

		defaultStrs.add("INSERT INTO CONFIG VALUES ('fromZipPath', '', '')");
		// webShutdownPort and ajpPort are the same for every customer; only webPort below varies.
		defaultStrs.add("INSERT INTO CONFIG VALUES ('webShutdownPort', '8005', '')");
		
		// The branches are tested in order and the else covers every other customer, so exactly
		// one webPort row is added.
		if(CustomerConfig.getString("CustomerName").equals("PowerShield SNMP Multi View"))
		{
			// Trace: CustomerName NEXTVision Pro fails the first test and matches the second,
			// giving 15184; an unknown name falls through to 15178.
			defaultStrs.add("INSERT INTO CONFIG VALUES ('webPort', '15180', '')");
		}else if(CustomerConfig.getString("CustomerName").equals("NEXTVision Pro")) {
			defaultStrs.add("INSERT INTO CONFIG VALUES ('webPort', '15184', '')");
		}else if(CustomerConfig.getString("CustomerName").equals("ABB")) {
			defaultStrs.add("INSERT INTO CONFIG VALUES ('webPort', '18443', '')");
		}else {
			defaultStrs.add("INSERT INTO CONFIG VALUES ('webPort', '15178', '')");
		}
		
		defaultStrs.add("INSERT INTO CONFIG VALUES ('ajpPort', '8009', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('downloadDir', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('tempDir', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('saveDir', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('SmsInfo_comPort', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('SmsInfo_bit', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('SmsInfo_PDU', '', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('SmsInfo_mobileNums', '', '')");
			// Both EmailInfo_port 25 and EmailInfo_sslPort 465 are stored, while
			// EmailInfo_enableSSL and EmailInfo_enableTLS both start as false.
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_account', 'account', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_smtp', 'smtp.test.com', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_password', '', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_sender', 'account@test.com', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_port', '25', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_needAuth', 'true', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_recievers', '', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_enableNone', 'true', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_sslPort', '465', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_enableSSL', 'false', '')");
			defaultStrs.add("INSERT INTO CONFIG VALUES ('EmailInfo_enableTLS', 'false', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('autoStart', 'true', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('exitMonitor', 'true', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('dataBackupInterval', '60', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('dataBackupPath', '', '')");
		// dataBackupTime is a 24-hour clock time string, and dataBackupInterval, like
		// dataRecordInterval, is a plain number string with no unit stored.
		defaultStrs.add("INSERT INTO CONFIG VALUES ('dataBackupTime', '23:59', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('SNMPscanintervaltime', '30', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('PollintervaltimeofUPS', '30', '')");
		defaultStrs.add("INSERT INTO CONFIG VALUES ('NumberofUPSineachthread', '2', '')");
		// Never empty. It holds one row for each setting added above.
		return defaultStrs;
	}

	@Override
	public String getPrimaryKey() {
		// Because configKey is the key, running these defaults against a table that already holds
		// any of their keys would conflict on the primary key.
		return "configKey";
	}

}
