/*
 * Builds the MySQL schema through an IDBDriver. createDB first has the driver make or select the
 * "viewpowerpro" database, then asks it to create each table bean in a fixed order. It stops at
 * the first table whose createTable returns false. The driver sits in a public field that
 * setDriver can swap between calls. addList copies one table's default-data SQL into a list the
 * caller supplies.
 */
package cn.com.sellato.data.dao.tools;

import cn.com.sellato.data.dao.bean.DBArea;
import cn.com.sellato.data.dao.bean.DBBatteryTestPlan;
import cn.com.sellato.data.dao.bean.DBBuyinfo;
import cn.com.sellato.data.dao.bean.DBComputerConfig;
import cn.com.sellato.data.dao.bean.DBComputerUps;
import cn.com.sellato.data.dao.bean.DBConfig;
import cn.com.sellato.data.dao.bean.DBDevice;
import cn.com.sellato.data.dao.bean.DBEmdConfig;
import cn.com.sellato.data.dao.bean.DBEmdData;
import cn.com.sellato.data.dao.bean.DBEmdInfo;
import cn.com.sellato.data.dao.bean.DBEmdWarnData;
import cn.com.sellato.data.dao.bean.DBEventConfig;
import cn.com.sellato.data.dao.bean.DBEventRecord;
import cn.com.sellato.data.dao.bean.DBModbusSet;
import cn.com.sellato.data.dao.bean.DBPowerPlan;
import cn.com.sellato.data.dao.bean.DBSNMPConfig;
import cn.com.sellato.data.dao.bean.DBSNMPPwd;
import cn.com.sellato.data.dao.bean.DBWakeupPlan;
import cn.com.sellato.data.dao.bean.DBWorkData;
import cn.com.sellato.data.dao.bean.DBWorkDataBypass;
import cn.com.sellato.data.dao.bean.DBWorkDataInput;
import cn.com.sellato.data.dao.bean.DBWorkDataOutput;
import cn.com.sellato.utilities.Log;

import java.util.List;

public class DBCreator {
	protected final static Log logger = new Log();

	public IDBDriver _driver;
	
	public DBCreator(IDBDriver driver){
		_driver = driver;
	}
	
	public void setDriver(IDBDriver driver){
		_driver = driver;
	}
	public IDBDriver getDriver(){
		return _driver;
	}
	/**
	 * Returns true only if the database step and all 22 table steps succeed. Because &&
	 * short-circuits, a false from the third table (DBEmdConfig) skips the remaining 19, and
	 * tables made earlier are kept.
	 */
	public boolean createDB(){
		boolean result = _driver.createDatabase("viewpowerpro");
		logger.info("创建数据库失败？"+result);
		// With MySQLDriver, a true result means USE has already run, so the tables below land in
		// that database.
		if(result){
			result =  _driver.createTable(new DBBatteryTestPlan())
					&& _driver.createTable(new DBBuyinfo())
					&& _driver.createTable(new DBEmdConfig())
					&& _driver.createTable(new DBEmdData())
					&& _driver.createTable(new DBEmdInfo())
					&& _driver.createTable(new DBEmdWarnData())
					&& _driver.createTable(new DBEventConfig())
					&& _driver.createTable(new DBEventRecord())
					&& _driver.createTable(new DBPowerPlan())
					&& _driver.createTable(new DBDevice())
					&& _driver.createTable(new DBWorkData())
					&& _driver.createTable(new DBWorkDataBypass())
					&& _driver.createTable(new DBWorkDataInput())
					&& _driver.createTable(new DBWorkDataOutput())
					&& _driver.createTable(new DBModbusSet())
					&& _driver.createTable(new DBComputerConfig())
					&& _driver.createTable(new DBComputerUps())
					&& _driver.createTable(new DBArea())
					&& _driver.createTable(new DBWakeupPlan())
					&& _driver.createTable(new DBConfig())
					&& _driver.createTable(new DBSNMPPwd())
								&& _driver.createTable(new DBSNMPConfig());	
		}
		return result;
	}
	

	
	/**
	 * Appends the table's default statements in their given order. A null or empty list from the
	 * table leaves sqlList unchanged; otherwise sqlList must be non-null and modifiable.
	 */
	public void addList(List<String> sqlList, DBTable table){
		List<String> defaultDataList = table.getDefaultDataSqlList();
		if(defaultDataList == null || defaultDataList.size()<=0){
			return;
		}
		for(String str : defaultDataList){
			sqlList.add(str);
		}
	}
	
	public boolean upgradeDB(){
		return false;
	}
	
	/**
	 * The MySQLDriver constructor connects before createDB runs and may retry for minutes; the
	 * boolean result is discarded here.
	 */
	public static void main(String[] args){
		DBCreator creator = new DBCreator(new MySQLDriver());
		creator.createDB();
	}
}
