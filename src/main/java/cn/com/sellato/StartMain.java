/*
 * Starts the monitor service. initializeSystem starts the OS-specific MySQL thread and waits for
 * it, creates the database if needed, registers monitor processor types, trims stored records and
 * starts the worker threads and the connector. registryRMI then exports seven services on a local
 * registry. After that, startRun launches SocketService and either stops or starts Tomcat,
 * depending on its current state. The static service fields and reg hold the exported objects, and
 * reRegistryRMI uses them to unbind and rebuild the registry.
 */
package cn.com.sellato;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.data.dao.tools.DBCreator;
import cn.com.sellato.data.dao.tools.MySQLDriver;
import cn.com.sellato.monitor.ModbusP00;
import cn.com.sellato.monitor.ModbusP01;
import cn.com.sellato.monitor.ModbusP02;
import cn.com.sellato.monitor.ModbusP03;
import cn.com.sellato.monitor.ModbusP05;
import cn.com.sellato.monitor.ModbusP09;
import cn.com.sellato.monitor.ModbusP10;
import cn.com.sellato.monitor.ModbusP13;
import cn.com.sellato.monitor.ModbusP14;
import cn.com.sellato.monitor.ModbusP33;
import cn.com.sellato.monitor.ModbusP35;
import cn.com.sellato.monitor.ModbusP36;
import cn.com.sellato.monitor.ModbusP38;
import cn.com.sellato.monitor.ModbusP39;
import cn.com.sellato.monitor.ModbusP44;
import cn.com.sellato.monitor.ModbusP71;
import cn.com.sellato.monitor.MonitorAdpater;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.monitor.SNMPP00;
import cn.com.sellato.monitor.SNMPP01;
import cn.com.sellato.monitor.SNMPP02;
import cn.com.sellato.monitor.SNMPP03;
import cn.com.sellato.monitor.SNMPP05;
import cn.com.sellato.monitor.SNMPP09;
import cn.com.sellato.monitor.SNMPP10;
import cn.com.sellato.monitor.SNMPP13;
import cn.com.sellato.monitor.SNMPP14;
import cn.com.sellato.monitor.SNMPP33;
import cn.com.sellato.monitor.SNMPP35;
import cn.com.sellato.monitor.SNMPP36;
import cn.com.sellato.monitor.SNMPP38;
import cn.com.sellato.monitor.SNMPP39;
import cn.com.sellato.monitor.SNMPP40;
import cn.com.sellato.monitor.SNMPP44;
import cn.com.sellato.monitor.SNMPP71;
import cn.com.sellato.monitor.SNMPP73;
import cn.com.sellato.monitor.SNMPPMV;
import cn.com.sellato.monitor.SNMPPTaurus;
import cn.com.sellato.monitor.modbus.ModbusProcessorP00;
import cn.com.sellato.monitor.modbus.ModbusProcessorP01;
import cn.com.sellato.monitor.modbus.ModbusProcessorP02;
import cn.com.sellato.monitor.modbus.ModbusProcessorP03;
import cn.com.sellato.monitor.modbus.ModbusProcessorP05;
import cn.com.sellato.monitor.modbus.ModbusProcessorP09;
import cn.com.sellato.monitor.modbus.ModbusProcessorP10;
import cn.com.sellato.monitor.modbus.ModbusProcessorP13;
import cn.com.sellato.monitor.modbus.ModbusProcessorP14;
import cn.com.sellato.monitor.modbus.ModbusProcessorP33;
import cn.com.sellato.monitor.modbus.ModbusProcessorP35;
import cn.com.sellato.monitor.modbus.ModbusProcessorP36;
import cn.com.sellato.monitor.modbus.ModbusProcessorP38;
import cn.com.sellato.monitor.modbus.ModbusProcessorP39;
import cn.com.sellato.monitor.modbus.ModbusProcessorP44;
import cn.com.sellato.monitor.modbus.ModbusProcessorP71;
import cn.com.sellato.monitor.snmp.SNMPProcesserP00;
import cn.com.sellato.monitor.snmp.SNMPProcesserP01;
import cn.com.sellato.monitor.snmp.SNMPProcesserP02;
import cn.com.sellato.monitor.snmp.SNMPProcesserP03;
import cn.com.sellato.monitor.snmp.SNMPProcesserP05;
import cn.com.sellato.monitor.snmp.SNMPProcesserP10;
import cn.com.sellato.monitor.snmp.SNMPProcesserP13;
import cn.com.sellato.monitor.snmp.SNMPProcesserP14;
import cn.com.sellato.monitor.snmp.SNMPProcesserP33;
import cn.com.sellato.monitor.snmp.SNMPProcesserP35;
import cn.com.sellato.monitor.snmp.SNMPProcesserP36;
import cn.com.sellato.monitor.snmp.SNMPProcesserP38;
import cn.com.sellato.monitor.snmp.SNMPProcesserP39;
import cn.com.sellato.monitor.snmp.SNMPProcesserP40;
import cn.com.sellato.monitor.snmp.SNMPProcesserP44;
import cn.com.sellato.monitor.snmp.SNMPProcesserP71;
import cn.com.sellato.monitor.snmp.SNMPProcesserP73;
import cn.com.sellato.monitor.snmp.SNMPProcesserPMV;
import cn.com.sellato.monitor.snmp.SNMPProcesserPTaurus;
import cn.com.sellato.monitor.snmp.SNMPProcessorP09;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.rmiclass.ControlService;
import cn.com.sellato.rmiclass.GlobalService;
import cn.com.sellato.rmiclass.HistoryService;
import cn.com.sellato.rmiclass.MonitorService;
import cn.com.sellato.rmiclass.SearchService;
import cn.com.sellato.rmiclass.SystemService;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.tomcat.StartServiceThread;
import cn.com.sellato.tomcat.linuxSolaris.LinuxStartMySqlThread;
import cn.com.sellato.tomcat.mac.MacStartMySqlThread;
import cn.com.sellato.tomcat.windows.StartMySqlThread;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.volServerSocket;
import cn.com.sellato.work.BatteryWarnHandler;
import cn.com.sellato.work.DataBackupThread;
import cn.com.sellato.work.DataRecordThread;
import cn.com.sellato.work.UpsScheduler;
import cn.com.sellato.work.WakeupScheduler;

import java.io.File;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

public class StartMain {
	private static final Log logger=new Log();
	
	/**
	 * Holds the registry created by registryRMI; reRegistryRMI unexports it before a new one is
	 * created on the same port.
	 */
	private static Remote reg = null;
	
	/**
	 * These service fields are replaced with fresh instances on every registryRMI call.
	 */
	private static ConfigService configService = null;

	private static ControlService controlService = null;

	private static GlobalService globalService = null;

	private static HistoryService historyService = null;

	private static MonitorService monitorService = null;

	private static SearchService searchService = null;

	private static SystemService systemService = null;
	
	
	public static void initSystem()
	{
	}

	public static void main(String[] args) {

		logger.info("服务开启");
		
		startRun();
	}
	
	/**
	 * The order is required: RMI is registered only after initialization succeeds, and the command
	 * thread and the Tomcat step run only after RMI is up. If initialization fails, the method
	 * simply returns without exiting the process.
	 */
	public static void startRun()
	{
		if(initializeSystem())
		{
			logger.info("这里？");
			if(registryRMI())
			{
				logger.info("ne里？");
				SocketService socket = new SocketService();
				socket.start();
				// Tomcat is switched the same way as the RESTART command: if it is running it is
				// stopped, otherwise it is started.
				if(Cmd.serverstatusinapprun()==Cmd.RUNNING)
				{
					//关闭Tomcat
					StopTomcat stopTomcat =new StopTomcat();
					stopTomcat.start();
			
				}else{
                    // 启动Tomcat服务
					StartTomcat tomcat = new StartTomcat();
					tomcat.start();
			
				}
				
			}
			else
			{
				// An RMI failure ends the JVM through System.exit.
				stopMonitor();
			}
		}
	}

	
	/**
	 * Also ends every other thread, including the command thread, because System.exit does not
	 * return.
	 */
	public static void stopMonitor()
	{
		logger.info("Monitor exit...");
		System.exit(0);
	}
	
	/**
	 * Registers all RMI services.
	 */
	private static boolean registryRMI()
	{
		try
		{
			// New service objects are made on each call, so reRegistryRMI binds fresh instances
			// and not the previous ones.
			configService = new ConfigService();
			controlService = new ControlService();
			globalService = new GlobalService();
			historyService = new HistoryService();
			monitorService = new MonitorService();
			searchService = new SearchService();
			systemService = new SystemService();
			logger.info("RMI normal");
			
			DeviceDao.resetAllAreaXY();
			
			// Set before the registry and exports are created so that remote stubs carry the
			// loopback address.
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");

			volServerSocket serverSocket = new volServerSocket();
			
			// The registry uses the default client socket factory (null) and the custom server
			// socket factory; creating it on a port still in use throws, which leads to the false
			// return below.
			reg = LocateRegistry.createRegistry(41009,
							null, serverSocket);
			// rebind replaces any earlier binding under the same name.
			Naming.rebind("rmi://localhost:41009/config", configService);
			Naming.rebind("rmi://localhost:41009/control", controlService);
			Naming.rebind("rmi://localhost:41009/global", globalService);
			Naming.rebind("rmi://localhost:41009/history", historyService);
			Naming.rebind("rmi://localhost:41009/monitor", monitorService);
			Naming.rebind("rmi://localhost:41009/search", searchService);
			Naming.rebind("rmi://localhost:41009/system", systemService);
			return true;
		}
		catch(Exception e)
		{
			// Any failure, including a failure in DeviceDao.resetAllAreaXY, makes startRun end the
			// process.
			logger.error("RMI:"+e.getMessage());
			return false;
		}
	}
	
	/**
	 * Used by the RESTART command. Every name is unbound and the registry is unexported with
	 * force=true before registryRMI runs again, so the port is free when it is rebound.
	 */
	public static boolean reRegistryRMI()
	{
		try
		{
			// If any unbind throws, for example because the name is not bound, the remaining steps
			// are skipped and the method returns false.
			Naming.unbind("rmi://localhost:41009/config");
			Naming.unbind("rmi://localhost:41009/control");
			Naming.unbind("rmi://localhost:41009/global");
			Naming.unbind("rmi://localhost:41009/history");
			Naming.unbind("rmi://localhost:41009/monitor");
			Naming.unbind("rmi://localhost:41009/search");
			Naming.unbind("rmi://localhost:41009/system");
			UnicastRemoteObject.unexportObject(reg, true);
			return registryRMI();
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
			logger.error("UN RMI ERROR:"+e.getMessage());
			return false;
		}
	}
	
	
	
	/**
	 * Registers the monitor types with their processor classes.
	 */
	private static void initMoniterProcess() 
	{
		// Each registration pairs a monitor instance with the processor class to use for it; the
		// adapter is handed to MonitorProcesserManager only after every pair is added.
		MonitorAdpater madpater = new MonitorAdpater();
		madpater.registerMonitor(new SNMPP00(), SNMPProcesserP00.class);
		madpater.registerMonitor(new SNMPP01(), SNMPProcesserP01.class);
		madpater.registerMonitor(new SNMPP05(), SNMPProcesserP05.class);
		madpater.registerMonitor(new SNMPP02(), SNMPProcesserP02.class);
		madpater.registerMonitor(new SNMPP03(), SNMPProcesserP03.class);
		madpater.registerMonitor(new SNMPP09(), SNMPProcessorP09.class);
		madpater.registerMonitor(new SNMPP10(), SNMPProcesserP10.class);
		madpater.registerMonitor(new SNMPP13(), SNMPProcesserP13.class);
		madpater.registerMonitor(new SNMPP14(), SNMPProcesserP14.class);
		madpater.registerMonitor(new SNMPP33(), SNMPProcesserP33.class);
		madpater.registerMonitor(new SNMPP44(), SNMPProcesserP44.class);
		madpater.registerMonitor(new SNMPP39(), SNMPProcesserP39.class);
		madpater.registerMonitor(new SNMPP35(), SNMPProcesserP35.class);
		madpater.registerMonitor(new SNMPP36(), SNMPProcesserP36.class);
		madpater.registerMonitor(new SNMPP38(), SNMPProcesserP38.class);
		madpater.registerMonitor(new SNMPP40(), SNMPProcesserP40.class);
		madpater.registerMonitor(new SNMPPMV(), SNMPProcesserPMV.class);
		madpater.registerMonitor(new SNMPP71(), SNMPProcesserP71.class);
		madpater.registerMonitor(new SNMPP73(), SNMPProcesserP73.class);
		madpater.registerMonitor(new SNMPPTaurus(), SNMPProcesserPTaurus.class);
		
		madpater.registerMonitor(new ModbusP00(), ModbusProcessorP00.class);
		madpater.registerMonitor(new ModbusP01(), ModbusProcessorP01.class);
		madpater.registerMonitor(new ModbusP05(), ModbusProcessorP05.class);
		madpater.registerMonitor(new ModbusP02(), ModbusProcessorP02.class);
		madpater.registerMonitor(new ModbusP03(), ModbusProcessorP03.class);
		madpater.registerMonitor(new ModbusP09(), ModbusProcessorP09.class);
		madpater.registerMonitor(new ModbusP10(), ModbusProcessorP10.class);
		madpater.registerMonitor(new ModbusP13(), ModbusProcessorP13.class);
		madpater.registerMonitor(new ModbusP14(), ModbusProcessorP14.class);
		madpater.registerMonitor(new ModbusP33(), ModbusProcessorP33.class);
		madpater.registerMonitor(new ModbusP44(), ModbusProcessorP44.class);
		madpater.registerMonitor(new ModbusP39(), ModbusProcessorP39.class);
		madpater.registerMonitor(new ModbusP35(), ModbusProcessorP35.class);
		madpater.registerMonitor(new ModbusP36(), ModbusProcessorP36.class);
		madpater.registerMonitor(new ModbusP38(), ModbusProcessorP38.class);
		madpater.registerMonitor(new ModbusP71(), ModbusProcessorP71.class);
		MonitorProcesserManager.setMonitorAdpater(madpater);
	}
	
	/**
	 * The result is whatever DBCreator.createDB reports; false stops initialization.
	 */
	public static boolean createDatabaseifneed()
	{
		return new DBCreator(new MySQLDriver()).createDB();
	}
	
	private static void deletePdfReportFile()
	{
		try
		{
			// The directory is user.dir/tomcat/webapps/RootContext/pdf; for example, with user.dir
			// set to /opt/app and RootContext set to ups, it is /opt/app/tomcat/webapps/ups/pdf.
			String path = System.getProperty("user.dir") + File.separator + "tomcat" + 
							File.separator + "webapps" + File.separator + CustomerConfig.getString("RootContext") + File.separator + "pdf";
			File file = new File(path);
			// Only direct children are deleted; the loop ignores the results of delete, and
			// exceptions are only logged, so startup goes on.
			if(file.isDirectory())
			{
				File[] fs = file.listFiles();
				for(int i = 0; i < fs.length; i++)
				{
					fs[i].delete();
				}
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Returns true only when every step finished without an exception and the database check
	 * passed.
	 */
	public static boolean initializeSystem() {
		boolean result = false;

		try {
			
			
			// Exactly one OS branch picks the MySQL starter; if no flag matches, mysql stays null
			// and the wait below throws, which is caught and makes this return false.
			StartServiceThread mysql=null;
			if(MyConstants.IS_OS_WINDOWS)
			{
				 mysql=new StartMySqlThread();
				mysql.start();
			}
			else if(MyConstants.IS_OS_LINUX)
			{
				mysql=new LinuxStartMySqlThread();
				mysql.start();
			}
			else if(MyConstants.IS_OS_SOLARIS)
			{
				 mysql=new LinuxStartMySqlThread();
				mysql.start();
			}else if(MyConstants.IS_OS_MAC||MyConstants.IS_OS_MAC_OSX)
			{
				mysql=new MacStartMySqlThread();
				mysql.start();		
			}	
			
			
			// Wait until MySQL has started
			while(!mysql.isComplete())
			{
				// Polls once per second until the MySQL thread reports completion; an interrupt is
				// logged and polling goes on.
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					logger.error(e.getMessage());
				}
			}
			
			
			if(!createDatabaseifneed())
			{
				logger.info("数据库false?");
				return false;
			}
			logger.info("数据库false1");
			
			// Clears PDF files from earlier runs before monitoring starts.
			deletePdfReportFile();

			// Registration has to come before the connector starts, because the manager's adapter
			// is set only here.
			initMoniterProcess();

			CommConnector connector = CommConnector.getInstance();

	
			WorkDataDao workDataDao = new WorkDataDao();
			// The limits come from the dataLimit and eventLimit settings and are applied once at
			// startup.
			workDataDao.limitRecord(Config.getInt("dataLimit"));	
			
			EventDao eventDao = new EventDao();
			eventDao.limitRecord(Config.getInt("eventLimit"));
			logger.info("数据库false2");
			UpsScheduler scheduler = new UpsScheduler();
			scheduler.start();

			WakeupScheduler wakeupscheduler = new WakeupScheduler();
			wakeupscheduler.start();

			BatteryWarnHandler batteryWarn  = new BatteryWarnHandler();
			batteryWarn.start();
			
			DataRecordThread recordThread = new DataRecordThread();
			recordThread.start();
			DataBackupThread backupThread = new DataBackupThread();
			backupThread.start();
			// The connector is started last, after every worker thread is running.
			connector.start();

			result = true;
			
		} catch (Exception e) {
			
			// Any exception from the steps above lands here, so some worker threads may already be
			// running when false is returned.
			logger.error("initializeSystem: " + e);
			result = false;
			
		}

		return result;
	}
	
	

}
