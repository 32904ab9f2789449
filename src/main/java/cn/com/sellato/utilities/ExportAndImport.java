/*
 * Backs up the application's configuration tables to one text file and restores them from it. Each
 * export method reads one table or settings set through its DAO, serialises it with fastjson and
 * stores the JSON text in the shared static map under a fixed key. execExport runs every export
 * and then writes the map to a file. importConfiguration reads such a file back into the map, and
 * execImport replaces each table from it. The keys that export writes and import reads must stay
 * identical, and path must be set before either direction runs.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.SNMPPwd;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.data.dao.AreaDao;
import cn.com.sellato.data.dao.BatteryTestPlanDao;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EmdManagerDao;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.PowerPlanDao;
import cn.com.sellato.data.dao.SNMPConfigDao;
import cn.com.sellato.data.dao.SNMPPwdDao;
import cn.com.sellato.data.dao.SystemDao;
import cn.com.sellato.data.dao.WakeupPlanDao;
import cn.com.sellato.data.dao.tools.DBManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExportAndImport {
     protected final static Log logger=new Log();
	/**
	 * This map is how the two directions hand data to each other. Export methods put one JSON text
	 * per key, and importConfiguration fills it from the file. execImport removes each key once
	 * its section is handled, so a finished import leaves none of those keys behind.
	 */
	public static Map<String,String> map=new MyMap<String,String>() ;
	public static List<String> tablenames=new ArrayList<String>();
	public static final String linebreak=System.getProperty("line.separator");
	/**
	 * execExport treats this as a directory prefix and appends the file name to it, so it needs a
	 * trailing separator, as the default has. importConfiguration instead opens it directly as the
	 * backup file.
	 */
	public static String path="C:\\";
	/**
	 * Appends the name of every object of type TABLE in the connection's metadata to tablenames.
	 * The list is not cleared first, so a second call adds every name again. Returns true only
	 * when the whole result set was read; any exception is printed and false is returned.
	 */
	public static boolean inittables(){
		boolean res = false;
		Connection conn = DBManager.getConnection();
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			DatabaseMetaData dmd = conn.getMetaData();
			rs = dmd.getTables(null, null, null, new String[]{"TABLE"});
			while(rs.next()){
				String tableName = rs.getString("table_name");
				tablenames.add(tableName);
			}
			res = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (st != null) {
				try {st.close();} catch    (Exception e) {}
			}
			if(rs != null){
				try {rs.close();} catch    (Exception e) {}
			}
		}
			return res;
	}
     /**
      * Every export method follows this pattern: load a list through its DAO, serialise it, store
      * it under the key that execImport looks up, and return the same text. An empty table yields
      * "[]".
      */
     public static String exportArea(){
    	 AreaDao dao=new AreaDao();
    	List<Area> list= dao.selectAllAreaList();
    	String json =JSON.toJSONString(list);
     	map.put("AREA", json);
    	 return json;
     }
     /**
      * Unlike the table exports, this stores a JSON object rather than an array, built from the
      * map that Config.getall returns. execImport reads it back as a map and writes each entry
      * through Config.setString.
      */
     public static String exportConfig(){
    	 Map<String,String>configMap=new MyMap<String,String>();
    	 Config cg=new Config();
    	 configMap=cg.getall();
   	   	String json=JSON.toJSONString(configMap);
    	map.put("dbconfig", json);
    	return json;
     }
     public static String  exportDevice(){
    	 DeviceDao dao=new DeviceDao();
    	 List<DeviceBean>list=dao.selectDeviceList();
    	 String json=JSONObject.toJSONString(list);
    	 map.put("DEVICE", json);
    	 return json;
     }
     public static String  exportSchedule_test(){
    	 BatteryTestPlanDao dao=new BatteryTestPlanDao();
    List<TestPlan>list=dao.getBatteryTestPlans();
     String json=JSONObject.toJSONString(list);
     map.put("BATTERY_TEST_PLAN", json);
    	 return json;
     }
     public static String  exportSchedule_power(){
    	 PowerPlanDao dao=new PowerPlanDao();
    List<PowerPlan>list=dao.getPowerPlans();
     String json=JSONObject.toJSONString(list);
     map.put("POWER_PLAN", json);
    	 return json;
     }
     public static String exportSchedule_wakeUp(){
    	 WakeupPlanDao dao =new WakeupPlanDao();
    List<WakeupPlan>list=dao.getWakeupPlans();
     String json=JSONObject.toJSONString(list);
     map.put("WAKEUP_PLAN", json);
    	 return json;
     }
     public static String exportComputerConfig(){
    	 ComputerDao dao=new ComputerDao();
    List list=dao.selectAllComputer();
     String json=JSONObject.toJSONString(list);
     map.put("COMPUTER", json);
    	 return json;
     }
     public static String exportBuyInfo(){
    	 BatteryWarnDao dao=new BatteryWarnDao();
    // The list from getBattery is stored under BUYINFO and is read back as BuyInfo objects on
    // import.
    List list=dao.getBattery();
     String json=JSONObject.toJSONString(list);
     map.put("BUYINFO", json);
    	 return json;
     }
     public static String exportComputerUPS(){
    	 ComputerDao dao=new ComputerDao();
    List list=dao.selectAllComputerUPS();
     String json=JSONObject.toJSONString(list);
     map.put("COMPUTERUPS", json);
    	 return json;
     }
     public static String exportEMDConfig(){
    	 EmdManagerDao dao=new EmdManagerDao();
    List list=dao.selectALLEMDCONFIG();
     String json=JSONObject.toJSONString(list);
     map.put("EMDCONFIG", json);
    	 return json;
     }
     public static String exportEMDInfo(){
    	 EmdManagerDao dao=new EmdManagerDao();
    List list=dao.selectALLEMDINFO();
     String json=JSONObject.toJSONString(list);
     map.put("EMDINFO", json);
    	 return json;
     }
     public static String exportEventsRecord(){
    	 EventDao dao=new EventDao();
    List list=dao.selectAllEventRecord();
     String json=JSONObject.toJSONString(list);
     map.put("EVENTSRECORD", json);
    	 return json;
     }
     public static String exportmodbusset(){
    	 SystemDao dao=new SystemDao();
    List list=dao.selectModbusSet();
     String json=JSONObject.toJSONString(list);
     map.put("MODBUSSET", json);
    	 return json;
     }
     public static String exportSNMPConfig(){
    	 SNMPConfigDao dao=new SNMPConfigDao();
    List list=dao.selectSNMPConfig();
     String json=JSONObject.toJSONString(list);
     map.put("SNMPCONFIG", json);
    	 return json;
     }
     public   static String exportSNMPPWD(){
    	 SNMPPwdDao dao=new SNMPPwdDao();
    List list=dao.selectSNMPPWD();
     String json=JSONObject.toJSONString(list);
     map.put("SNMPPWD", json);
    	 return json;
     }
     public static String exportEventsConfig(){
         logger.info("exportEventsConfig");
    	 EventConfigDao dao=new EventConfigDao();
    List list=dao.getEventAllConfig2();
     String json=JSONObject.toJSONString(list);
        logger.info("exportEventsConfig:"+json);
        // This uses the lowercase key event_config, which execImport parses into EletricEvent
        // objects.
        map.put("event_config", json);
    	 return json;
     }
 /**
  * inittables and PropertiesUtils.initProperties run first. All sixteen exports share one try
  * block, so if any of them throws, nothing is written and an existing backup file is left
  * unchanged.
  */
 public static void execExport() {
	        try{
	            inittables();
	            PropertiesUtils.initProperties();
	            exportArea();
	            exportSchedule_test();
	            exportBuyInfo();
	            exportComputerConfig();
	            exportComputerUPS();
	            exportConfig();
	            exportDevice();
	            exportEMDConfig();
	            exportEMDInfo();
	            exportEventsConfig();
	            exportEventsRecord();
	            exportmodbusset();
	            exportSchedule_power();
	            exportSNMPConfig();
	            exportSNMPPWD();
	            exportSchedule_wakeUp(); 
	             }catch(Exception e1){
	            e1.printStackTrace();
	            return;
	        }
	        logger.info("-----------------path:"+path);
		    File  bakup =new File(path+"ViewPowerPro_bakup");
		    BufferedWriter bw=null;
		    try {
		    	if(bakup.exists()){
		    		// An existing backup is replaced. The result of createNewFile is not checked,
		    		// but FileOutputStream truncates the file in any case.
		    		bakup.delete();	   
		    	}
		    	bakup.createNewFile();
		    	// With no charset given, the writer uses the platform default, which the reader in
		    	// importConfiguration also uses. Both sides must therefore run with the same
		    	// default encoding for non-ASCII text to survive.
		    	bw=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(bakup)));
		    	for(String key:map.keySet()){
		    	    // Records are written back to back with no line breaks, e.g.
		    	    // AREA#equal#[...]#separatorchar#dbconfig#equal#{...}#separatorchar#. They
		    	    // come out in the map's iteration order; import does not depend on that order,
		    	    // because it looks each key up by name.
		    	    bw.write(key+"#equal#"+map.get(key));
		    	    bw.write("#separatorchar#");
		    	    }
		    	   bw.flush();
					} catch (IOException e) {
						e.printStackTrace();
						}finally{
					    if(bw!=null){
							try {
								bw.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
		    // After the backup is written, the connection that DBManager returns is closed; a
		    // failure to close is only printed.
		    Connection c = DBManager.getConnection();
		    try {
		    	c.close();
				} catch (SQLException e) {
					e.printStackTrace();
					}
	    }
    
    /**
     * Parses the backup file at path into map and then calls execImport. If the file is missing or
     * cannot be read, the error is printed and the method returns, so the database is not touched.
     */
    public static void importConfiguration() {
        PropertiesUtils.initProperties();
        File file=new File(path);
        String line="";
        String content="";
        BufferedReader br=null;
        try {
        br=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while((line =br.readLine())!=null){
            // Blank lines are dropped and the remaining lines are joined with no separator, which
            // restores the single-line text that execExport writes. JSON escapes line breaks
            // inside strings, so joining the lines loses nothing.
            if(line.trim().equals("")){
                continue;
                }
            content+=line;
            }
        // Both markers contain only characters that are literal in a regex. split drops trailing
        // empty pieces, so the final separator produces no extra record.
        String[] strs=content.split("#separatorchar#");
            for(String s:strs){
                if(s==null || s.trim().equals("")){
                    continue;
                    }
        String[] keyValue=s.split("#equal#");
            String k=keyValue[0];
            String v="";
            // "AREA#equal#" splits to just ["AREA"], because split drops the trailing empty
            // string, so the key gets an empty value. A value that itself contains #equal# splits
            // into three or more parts and also becomes empty.
            if(keyValue.length!=2){
                v="";}
                else{
                v=keyValue[1];
                }
            map.put(k, v);
                 }
              } catch (FileNotFoundException e) {
                 e.printStackTrace();
                 return;
                 } catch (IOException e) {
                  e.printStackTrace();
                  return;
                  }finally{
                 if(br!=null){
                try {
                  br.close();
                  } catch (IOException e) {
                    e.printStackTrace();
                    }
    }
}
        // Reached only when the whole file was read, because both catch blocks return first; the
        // finally block still closes the reader on those paths.
        execImport();
}
   /**
    * Restores each section whose key is present in map and skips absent ones, so a missing key
    * leaves that table untouched. All sections share one try block. The first exception returns
    * false, sections already handled stay applied, and later sections are skipped with their keys
    * left in map.
    */
   public static boolean execImport(){
	   boolean result=false;
	   try{
	   AreaDao areadao=new AreaDao();
	   String area=map.get("AREA");
	   if(area!=null){
		   // Here the table is emptied before the JSON is parsed, so malformed AREA text leaves
		   // the table empty. The test plan, buy info, computer, Modbus, power plan, wakeup plan
		   // and both SNMP sections use the same order.
		   areadao.deleteAll();
		   List<Area> list=JSONArray.parseArray(area, Area.class);
		   for(Area ar:list){
			areadao.importArea(ar);
		   }
	   }
	   map.remove("AREA");
	   BatteryTestPlanDao testplandao=new BatteryTestPlanDao();
	   String testplan=map.get("BATTERY_TEST_PLAN");
	   if(testplan!=null){
		   testplandao.deleteallBatteryTestPlan();
		   List<TestPlan> list=JSONArray.parseArray(testplan, TestPlan.class);
		   for(TestPlan plan:list){
			   testplandao.addBatteryTestPlan(plan);
		   }
	   }
	   map.remove("BATTERY_TEST_PLAN");
	   BatteryWarnDao buyinfodao=new BatteryWarnDao();
	   String buyinfo=map.get("BUYINFO");
	   if(buyinfo!=null){
		   buyinfodao.deleteBuyinfo();
		   List<BuyInfo> list=JSONArray.parseArray(buyinfo, BuyInfo.class);
		   for(BuyInfo info:list){
			   buyinfodao.addBuyInfo(info);
		   }
	   }
	   map.remove("BUYINFO");
	   ComputerDao computerdao=new ComputerDao();
	   String computerconfig=map.get("COMPUTER");
	   if(computerconfig!=null){
		   computerdao.deleteComputerConfig();
		   List<ComputerConfig> list=JSONArray.parseArray(computerconfig, ComputerConfig.class);
		   for(ComputerConfig computer:list){
			   computerdao.insertComputerConfig(computer);
		   }
	   }
	   map.remove("COMPUTER");
	   // COMPUTERUPS rows are only added, with no delete step, through the same ComputerDao that
	   // has just replaced the COMPUTER rows.
	   String computerups=map.get("COMPUTERUPS");
	   if(computerups!=null){
		   List<ComputerConfig> list=JSONArray.parseArray(computerups, ComputerConfig.class);
		   for(ComputerConfig computer:list){
			   computerdao.addComputerUPS(computer);
		   }
	   }
	   map.remove("COMPUTERUPS");
	   String configStr=map.get("dbconfig");
	   if(configStr!=null){
		   // For the object that exportConfig wrote, JSON.parse returns a JSONObject. The
		   // unchecked cast holds because all of that object's values were strings.
		   Map<String,String>dbmap=(Map<String, String>) JSON.parse(configStr);
		   for(String key:dbmap.keySet()){
			   Config.setString(key, dbmap.get(key));
		   }
	   }
	   map.remove("dbconfig");
	   String device=map.get("DEVICE");
	   if(device!=null){
		   // The device, both EMD, event config and event record sections parse before deleting,
		   // so malformed text throws while the existing rows are still in place.
		   List<DeviceBean> list=JSONArray.parseArray(device, DeviceBean.class);
		   DeviceDao devicedap=new DeviceDao();
		   devicedap.deleteDevice();
		    for(DeviceBean devi:list){
		    	devicedap.insertALLDevice(devi);
		    }
	   }
	   map.remove("DEVICE");
	   String emdConfig=map.get("EMDCONFIG");
	   if(emdConfig!=null){
		   List<EmdConfig>list=JSONArray.parseArray(emdConfig, EmdConfig.class);
		   EmdManagerDao dao=new EmdManagerDao();
		   dao.deleteAllEmdConfig();
		   for(EmdConfig emdconfig:list){
			   dao.insertEmdConfig(emdconfig);
		   }
	   }
	   map.remove("EMDCONFIG");
	   String emdinfo=map.get("EMDINFO");
	   if(emdinfo!=null){
		   List<EmdInfo>list=JSONArray.parseArray(emdinfo, EmdInfo.class);
		   EmdManagerDao dao=new EmdManagerDao();
		   dao.deleteAllEmdInfo();
		   for(EmdInfo info:list){
			   dao.insertEmdInfo(info);
		   }
	   }
	   map.remove("EMDINFO");
	   String eventconfig=map.get("event_config");
	   if(eventconfig!=null){
		   List<EletricEvent>list=JSONArray.parseArray(eventconfig, EletricEvent.class);
		   EventConfigDao eventconfigdao=new EventConfigDao();
		   eventconfigdao.deleteAllConfig();
		   for(EletricEvent event:list){
			   eventconfigdao.addEventConfig(event);
		   }
	   }
	   map.remove("event_config");
	   String eventrecord=map.get("EVENTSRECORD");
	   if(eventrecord!=null){
		   List<EventInfo>list=JSONArray.parseArray(eventrecord, EventInfo.class);
		   EventDao eventdao=new EventDao();
		   eventdao.removeAllEventRecord();
		   for(EventInfo info:list){
			   eventdao.exportEventRecord(info);
		   }
	   }
	   map.remove("EVENTSRECORD");
	   String modbusset=map.get("MODBUSSET");
	   if(modbusset!=null){
		   SystemDao dao=new SystemDao();
		   dao.deleteAllMODBUSSET();
		   List<ModbusSet>list=JSONArray.parseArray(modbusset, ModbusSet.class);
		   for(ModbusSet set:list){
			   dao.addModbusSet(set);
		   }
	   }
	   map.remove("MODBUSSET");
	   String powerplan=map.get("POWER_PLAN");
	   if(powerplan!=null){
		PowerPlanDao dao= new PowerPlanDao();
		dao.removeallplan();
		List<PowerPlan>list=JSONArray.parseArray(powerplan, PowerPlan.class);
		for(PowerPlan plan:list){
			dao.addAllPowerPlan(plan);
		}
	   }
	   map.remove("POWER_PLAN");
	   String wakeupplan=map.get("WAKEUP_PLAN");
	   if(wakeupplan!=null){
		WakeupPlanDao dao= new WakeupPlanDao();
		// Wakeup plans have no bulk delete; each existing plan is removed by its f_recno before
		// the imported plans are added.
		for(WakeupPlan plan:dao.getWakeupPlans()){
			dao.removeWakeupPlan(plan.getF_recno());
		}
		List<WakeupPlan>list=JSONArray.parseArray(wakeupplan, WakeupPlan.class);
		for(WakeupPlan plan:list){
			dao.addWakeupPlan(plan);
		}
	   }
	   map.remove("WAKEUP_PLAN");
	   String snmpconfig=map.get("SNMPCONFIG");
	   if(snmpconfig!=null){
		   SNMPConfigDao dao=new SNMPConfigDao();
		   dao.deleteAll();
		   List<SNMPConfig>list=JSONArray.parseArray(snmpconfig, SNMPConfig.class);
		   for(SNMPConfig config:list){
			   dao.insert(config);
		   }
	   }
	   map.remove("SNMPCONFIG");
	   String snmppwd=map.get("SNMPPWD");
	   if(snmppwd!=null){
		   SNMPPwdDao dao=new SNMPPwdDao();
		   dao.deleteAllSNMPPwd();
		   List<SNMPPwd>list=JSONArray.parseArray(snmppwd, SNMPPwd.class);
		   for(SNMPPwd config:list){
			   dao.addSNMPPwd(config);
		   }
	   }
	   map.remove("SNMPPWD");
	   result=true;
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	   return result;
   }
     public static void main(String[] args) {
        execExport();
        }
}
