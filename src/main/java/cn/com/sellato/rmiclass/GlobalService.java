/*
 * Serves an RMI remote interface that reads and updates global settings kept in Config and
 * CustomerConfig. getGlobalConfig copies each stored setting into a new GlobalConfig bean. Each
 * setter first recomputes a checksum over a label and the new value and compares it with the
 * caller's csum, returning null without writing when they differ. On a match it stores the value
 * as text in Config and returns "success". setLanguage also tells the local system tray over UDP
 * and returns the language itself.
 */
package cn.com.sellato.rmiclass;

import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.voltronic.util.DateUtils;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.utilities.Checksum;
import cn.com.sellato.utilities.Log;

import java.rmi.RemoteException;
import java.util.Date;

public class GlobalService extends ServiceSupport implements GlobalServiceInterface {
	
	private static final long serialVersionUID = 3592001493406864534L;
	
	/**
	 * Shared by every instance; all setters except the three UPS/SNMP ones report write failures
	 * here.
	 */
	protected static final Log log =new Log();

	/**
	 * 构造方法
	 */
	public GlobalService() throws RemoteException{	
	}
		
	@Override
	public GlobalConfig getGlobalConfig(String loginRandom) throws RemoteException {
		// The bean is returned even if a read fails; one try covers every setter, so the first
		// exception leaves that field and all later ones at the bean's defaults.
		GlobalConfig config = new GlobalConfig();
		try {
			config.setBatteryLifetime(Config.getInt("batteryLifetime"));//设置电池寿命
			config.setBatteryWarnInterval(Config.getInt("batteryWarnInterval"));
			config.setCurrentPortName(Config.getString("currentPortName"));
			config.setDataAnalysisInterval(Config.getInt("dataAnalysisInterval"));
			config.setDataLimit(Config.getInt("dataLimit"));
			config.setDataRecordInterval(Config.getInt("dataRecordInterval"));
			config.setDateFormat(Config.getString("dateFormat"));
			config.setEventLimit(Config.getInt("eventLimit"));
			config.setLanguage(Config.getString("language"));
			config.setMonitorModel(Config.getString("monitorModel"));
			config.setTemperature(Config.getString("temperature"));
			// The context port is filled from the "webPort" key.
			config.setContextPort(Config.getInt("webPort"));
			config.setLocalIP(SystemEnv.getLocalHostAddress());

			config.setCustomerLogo(CustomerConfig.getString("CustomerLogo"));//system customer logo
			// Both the viewport and the server name below are filled from the same RootContext
			// key.
			config.setCustomerViewpower(CustomerConfig.getString("RootContext"));//systemName viewport
			config.setCustomer(CustomerConfig.getString("CustomerName"));//customer name
			config.setServerName(CustomerConfig.getString("RootContext"));//server name
			config.setVersion(CustomerConfig.getString("Version"));//version
			config.setSelectDevice(CustomerConfig.getString("DeviceSelect"));//device selection
			config.setTextVersion(CustomerConfig.getBoolean("isTextVersion"));//lagcy text Version
			
			config.setDataBackupInterval(Config.getInt("dataBackupInterval"));//数据备份间隔时间
			// The backup time is kept as text and passed through DateUtils.getFormatHHmm before it
			// reaches the bean, the same helper setDataBackupTime uses before storing.
			config.setDataBackupTime(DateUtils.getFormatHHmm(Config.getString("dataBackupTime")));//数据备份时间
			config.setDataBackupPath(Config.getString("dataBackupPath"));//数据备份路径
			
			
			// These two intervals come from dedicated Config getters rather than keyed lookups.
			config.setPollintervaltimeofUPS(Config.getPollintervaltimeofUPS());//轮询间隔
			config.setSNMPscanintervaltime(Config.getSNMPscanintervaltime());//SNMP扫描间隔
			config.setNumberofUPSineachthread(Config.getInt("NumberofUPSineachthread"));//线程UPS个数
			config.setTrapport(Config.getString("trapport"));//端口
			
		} catch (Exception e) {
			log.error(e.getMessage());
		}		
		return config;		
	}

	@Override
	public String setTemperature(String temperature,String csum) throws RemoteException {
		// The checksum covers the label "temperature" and the value; a client must derive csum the
		// same way, or the setting is left untouched and null comes back.
		String ssum = Checksum.getCheck("temperature",temperature);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			// A failed write is only logged; the method still returns "success".
			Config.setString("temperature", temperature);
		} catch (Exception e) {
			log.error(e.getMessage());
		}	
		return "success";
	}

	@Override
	public String setLanguage(String language,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("language",language);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			Config.setString("language", language);
		} catch (Exception e) {
			log.error(e.getMessage());
		}	
		// Declared outside the try so finally can close it; the null check covers a constructor
		// that threw before assignment.
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost", EventsHandler.TRAY_PORT);
			// For language "en" this sends the bytes of "(language:en", encoded with the platform
			// default charset.
			client.send(("(language:"+language).getBytes());
		} catch (Exception e) {
			log.error(e.getMessage());
		} finally {
			if(client!=null){
				client.close();
			}
		}		
		// Returns the language rather than "success", so callers can only tell a checksum mismatch
		// by null.
		return language;
	}

	@Override
	public String setDateFormat(String dateFormat,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("dateFormat",dateFormat);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			Config.setString("dateFormat", dateFormat);
		} catch (Exception e) {
			log.error(e.getMessage());
		}	
		return "success";
	}

	@Override
	public String setDataAnalysisInterval(int interval,String csum) throws RemoteException {
		// The label is "interval", not the config key; setDataBackupInterval checks against the
		// same label.
		String ssum = Checksum.getCheck("interval",interval);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			// Integers are stored as decimal text, so 30 becomes "30".
			Config.setString("dataAnalysisInterval",String.valueOf(interval));
		} catch (Exception e) {
			log.error(e.getMessage());
		}	
		return "success";
	}

	@Override
	public String setDataRecordInterval(int value,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("value",value);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			Config.setString("dataRecordInterval",String.valueOf(value));
		} catch (Exception e) {
			log.error(e.getMessage());
		}	
		return "success";
	}

	@Override
	public String setDataLimit(int dataLimit,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("dataLimit",dataLimit);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			Config.setString("dataLimit",String.valueOf(dataLimit));
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return "success";
	}

	@Override
	public String setEventLimit(int eventLimit,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("eventLimit",eventLimit);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			Config.setString("eventLimit",String.valueOf(eventLimit));
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return "success";
	}

	@Override
	public String setDataBackupInterval(int interval,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("interval",interval);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			Config.setString("dataBackupInterval",String.valueOf(interval));
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return "success";
	}

	@Override
	public String setDataBackupPath(String path,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("path",path);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			// String.valueOf turns a null path into the text "null".
			Config.setString("dataBackupPath",String.valueOf(path));
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return "success";
	}

	@Override
	public String setDataBackupTime(Date time,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("time",time);
		if(!ssum.equals(csum)){
			return null;
		}
		try {
			// The Date is reduced by getFormatHHmm to the text stored under dataBackupTime, which
			// getGlobalConfig reads back.
			String timeStr = DateUtils.getFormatHHmm(time);
			Config.setString("dataBackupTime", timeStr);
		} catch (Exception e) {
			log.error(e.getMessage());
		}	
		return "success";
	}

	@Override
	public String setNumberofUPSineachthread(int i, String csum) throws RemoteException {
		// All three UPS/SNMP setters check against the same label "i".
		String ssum = Checksum.getCheck("i", i);
		if (!ssum.equals(csum)) {
			return null;
		}
		try {
			Config.setString("NumberofUPSineachthread", String.valueOf(i));

		} catch (Exception e) {
			// Failures here go to standard error rather than through log.
			e.printStackTrace();
		}
		return "success";
	}

	@Override
	public String setPollintervaltimeofUPS(int i, String csum) throws RemoteException {
		String ssum = Checksum.getCheck("i", i);
		if (!ssum.equals(csum)) {
			return null;
		}
		try {
			// getGlobalConfig reads this value back through Config.getPollintervaltimeofUPS, not
			// by this key.
			Config.setString("PollintervaltimeofUPS", String.valueOf(i));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "success";
	}

	@Override
	public String setSNMPscanintervaltime(int i, String csum) throws RemoteException {
		String ssum = Checksum.getCheck("i", i);
		if (!ssum.equals(csum)) {
			return null;
		}
		try {
			// Read back through Config.getSNMPscanintervaltime in getGlobalConfig.
			Config.setString("SNMPscanintervaltime", String.valueOf(i));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "success";
	}

}
