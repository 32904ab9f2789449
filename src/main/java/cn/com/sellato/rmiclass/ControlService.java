/*
 * Relays remote control commands and plan edits to the devices and the database for a monitoring
 * client. Each device command looks up the MonitorProcesser for a monitor port through the
 * inherited getMoniotrProcesser, sends one command, and turns the device reply into a
 * "success"/"failure" string, usually by matching "(ACK". Accepted commands are then recorded
 * through EventsHandler. Battery tests that start are registered with BatteryTestEndHandler, and a
 * cancel clears that registration. Some methods first rebuild a signature with Checksum.getCheck
 * over named arguments and compare it with csum. Plan methods set the seconds field to zero and
 * then hand the plan to a DAO created for that call.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.data.dao.BatteryTestPlanDao;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.PowerPlanDao;
import cn.com.sellato.data.dao.WakeupPlanDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.utilities.Checksum;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 此类为实现ControlServiceInterface接口的远程服务，主要实现远程控制指令发送及对控制有关的各计划的相关方法
 */
public class ControlService extends ServiceSupport implements ControlServiceInterface {

	private static final long serialVersionUID = -5167446497800600713L;

	/**
	 * Static logger shared by every method, including the anonymous TimerTask bodies of the outlet
	 * commands.
	 */
	protected static final Log log = new Log();

	public ControlService() throws RemoteException {
		super();
	}

	/**
	 * 发送开启设备输出电指令
	 * 
	 * @param MONITOR
	 *            监视软件端口
	 * @param csum
	 *            消息签名
	 * @return 成功与否标示
	 */
	public String onSwitchCtrl(final String MONITOR, final String csum) throws RemoteException {
		// The signature is built from the label "portName" and the port value; a mismatch returns
		// "failure" before any device is touched.
		final String ssum = Checksum.getCheck("portName",MONITOR);
		if (!ssum.equals(csum)) return "failure";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			if (processer == null) {
				return "failure";
			}
			// The reply is compared with "(ACK" ignoring case; only then is event "6004" recorded
			// against the device's record number. A null reply also counts as failure.
			final String returnData = processer.onSwitchCtrlOntime();
			// 发送指令ACK处理
			if (!"(ACK".equalsIgnoreCase(returnData)) {
				return "failure";
			} else {
				EventsHandler.handleEvent(processer.getDeviceF_recno(), "6004", false, false);
			}
			return "success";
		} catch (final Exception e) {
			log.error(e.getMessage());
			return "failure";
		}
	}

	/**
	 * 关断设备输出电
	 * 
	 * @param MONITOR
	 *            监视软件端口
	 * @param csum
	 *            消息签名
	 * @return 成功与否标示
	 */
	public String offSwitchCtrl(final String MONITOR, final String csum) throws RemoteException {
		final String ssum = Checksum.getCheck("portName",MONITOR);
		if (!ssum.equals(csum)) return "failure";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			// Logs true when no processor is registered for the port.
			log.info("-----ControlService-------offSwitch-------processer:" + (processer == null));
			if (processer == null) {
				return "failure";
			}
			final String returnData = processer.offSwitchCtrlOntime();
			if (!"(ACK".equalsIgnoreCase(returnData)) {
				return "failure";
			} else {
				// Event "6003" marks the accepted power-off; as with power-on, nothing is recorded
				// when the device does not acknowledge.
				EventsHandler.handleEvent(processer.getDeviceF_recno(), "6003", false, false);
			}
			return "success";
		} catch (final Exception e) {
			log.error(e.getMessage());
			return "failure";
		}
	}

	/**
	 * 整流器、逆变器控制(1:整流器 2:逆变器)
	 * 
	 * @param MONITOR
	 *            监视软件端口
	 * @param unit
	 *            控制对象
	 * @param csum
	 *            消息签名
	 * @return 成功与否标示
	 */
	public String rectifierInverterCtrl(final String MONITOR, final int unit, final String csum) throws RemoteException {
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			// 执行整流器/逆变器控制指令
			if (processer != null) {
				// This command reports "success" rather than "(ACK". The result is prefixed with
				// unit, so unit 2 yields "2success" or "2failure". A missing processor or a thrown
				// exception falls through to the failure string.
				final String returnData = processer.rectifierInverterCtrl(unit);
				if ("success".equalsIgnoreCase(returnData)) {
					return unit + "success";
				}
			}
		} catch (final Exception e) {
			log.error(e.getMessage());
		}

		return unit + "failure";
	}

	/**
	 * 取消前一关机指令
	 * 
	 * @param MONITOR
	 *            监视软件端口
	 * @param csum
	 *            消息签名
	 * @return 成功与否标示
	 */
	public String cancelSwitchCtrl(final String MONITOR, final String csum) throws RemoteException {
		// returnData starts empty, so a missing processor or an exception leaves it unmatched, and
		// the final check gives "failure".
		String returnData = "";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			// 发送指令，期望返回(ACK
			if (processer != null) {
				returnData = processer.cancelSwitchCtrl();
			}
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		return "(ACK".equalsIgnoreCase(returnData) ? "success" : "failure";
	}

	/**
	 * 打开蜂鸣器
	 * 
	 * @param MONITOR
	 *            监视软件端口
	 * @param csum
	 *            消息签名
	 * @return 成功与否标示
	 */
	public String onBuzzerCtrl(final String MONITOR, final String csum) throws RemoteException {
		// Same pattern as cancelSwitchCtrl: the empty default turns any path without an "(ACK"
		// reply into "failure".
		String returnData = "";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			
			// 发送(ACK
			if (processer != null) {
				returnData = getMoniotrProcesser(MONITOR).onBuzzerCtrl();
			}
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		return "(ACK".equalsIgnoreCase(returnData) ? "success" : "failure";
	}

	/**
	 * 关闭蜂鸣器
	 * 
	 * @param MONITOR
	 *            监视软件端口
	 * @param csum
	 *            消息签名
	 * @return 成功与否标示
	 */
	public String offBuzzerCtrl(final String MONITOR, final String csum) throws RemoteException {
		// The empty default means a missing processor, an exception or a non-ACK reply all end as
		// "failure".
		String returnData = "";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			log.info("-----ControlService-------offBuzzer-------processer:" + (processer == null));
			if (processer != null) {
				returnData = processer.offBuzzerCtrl();
				System.out.println("返回的数据为:"+returnData);
			}
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		return "(ACK".equalsIgnoreCase(returnData) ? "success" : "failure";
	}

	/**
	 * 旁路开关打开命令
	 */
	public String onBypassCtrl(final String MONITOR, final String csum) throws RemoteException {
		// Bypass-on follows the buzzer pattern: only an "(ACK" reply, ignoring case, yields
		// "success".
		String returnData = "";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			
			// 发送(ACK
			if (processer != null) {
				returnData = getMoniotrProcesser(MONITOR).onBypassCtrl();
			}
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		return "(ACK".equalsIgnoreCase(returnData) ? "success" : "failure";
	}

	/**
	 * Same shape as offBuzzerCtrl: a missing processor or a thrown exception leaves returnData
	 * empty, which gives "failure".
	 */
	public String offBypassCtrl(final String MONITOR, final String csum) throws RemoteException {
		String returnData = "";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			log.info("-----ControlService-------offBuzzer-------processer:" + (processer == null));
			if (processer != null) {
				returnData = processer.offBypassCtrl();
				System.out.println("返回的数据为:"+returnData);
			}
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		
		return "(ACK".equalsIgnoreCase(returnData) ? "success" : "failure";
	}
	
	/**
	 * 蓄电池测试10s
	 * 
	 * @param MONITOR
	 *            监视软件端口
	 * @param csum
	 *            消息签名
	 * @return 成功与否标示
	 */
	public String tenSencondsBatteryTestCtrl(final String MONITOR, final String csum) throws RemoteException {
		String returnData = "";
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			if(processer == null) {
				return "failure";
			}
			returnData = processer.tenSencondsBatteryTestCtrl();
			// 发送指令ACK处理
			if(MyConstants.TAURUS_MODBUS.equalsIgnoreCase(processer.getProtocol().getProtocolID())){
				return "success";
			}
			if (!"(ACK".equalsIgnoreCase(returnData)) {
				return "failure";
			} else {
				// 记录电池测试事件
				EventsHandler.handleEvent(processer.getDeviceF_recno(), "4009", false, false);
				BatteryTestEndHandler.putBatteryTestEvent("4009");
			}
			return "success";
		} catch (final Exception e) {
			log.error(e.getMessage());
			return "failure";
		}
	}
	
	/**
	 * 通知UPS进行10s的电池测试之后，查询UPS的电池测试结果
	 * 如果成功，发送：电池测试成功消息给消息控制台
	 * 否则，发送：电池测试失败消息给消息控制台
	 * @param MONITOR
	 * @param csum
	 */
	public void checkBatteryTestResult(final String MONITOR, final String csum) throws RemoteException {
		try {
			// The caller is blocked for a fixed five seconds before the device capability is read.
			Thread.sleep(5000L);
			
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			if (processer != null) {
				// The cast assumes a CapabilityTaurus. Any other capability type throws
				// ClassCastException, which is only logged, so no tray message is sent.
				final CapabilityTaurus capability = (CapabilityTaurus) processer.getCapability();
				// A false isCapable26b0 flag is reported as success; true means failure.
				if(!capability.isCapable26b0()){ // 电池测试成功
					EventsHandler.trayClient("Battery test", MONITOR, "Success");
				} else { // 电池测试未成功
					EventsHandler.trayClient("Battery test", MONITOR, "Failure");
				}
			} else {
				EventsHandler.trayClient("Battery test", MONITOR, "Failure");
			}
		} catch (final Exception e) {
			log.error(e.getMessage());
		} 
	}
	

	/**
	 * 蓄电池分钟级测试控制
	 * 
	 * @param MONITOR
	 *            建立链接的端口
	 * @param minute
	 *            设定测试分钟时间
	 * @return String - 发送指令成功与否
	 */
	public String munitesBatteryTestCtrl(final String MONITOR, final float minute, final String csum) throws RemoteException {
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			if(processer == null) {
				return "failure";
			}
			// minute is handed through unchanged. The ACK check, the "4009" event and the
			// BatteryTestEndHandler registration match the ten-second test, but there is no Modbus
			// shortcut here.
			final String returnData = processer.munitesBatteryTestCtrl(minute);
			// 发送指令ACK处理
			if (!"(ACK".equalsIgnoreCase(returnData)) {
				return "failure";
			} else {
				EventsHandler.handleEvent(processer.getDeviceF_recno(), "4009", false, false);
				BatteryTestEndHandler.putBatteryTestEvent("4009");
			}
			return "success";
		} catch (final Exception e) {
			log.error(e.getMessage());
			return "failure";
		}
	}

	/**
	 * 蓄电池深度测试控制
	 * 
	 * @param MONITOR
	 *            建立链接的端口
	 * @return String - 发送指令成功与否
	 */
	public String deepBatteryTestCtrl(final String MONITOR, final String csum) throws RemoteException {

		// The lookup is outside the try block, so an exception from it reaches the caller instead
		// of becoming "failure".
		final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
		if (processer != null) {
			try {
				final String returnData = processer.deepBatteryTestCtrl();
				if (!"(ACK".equalsIgnoreCase(returnData)) {
					return "failure";
				} else {
					EventsHandler.handleEvent(processer.getDeviceF_recno(), "4009", false, false);
					BatteryTestEndHandler.putBatteryTestEvent("4009");
				}
				return "success";
			} catch (final Exception e) {
				log.error(e.getMessage());
				return "failure";
			}
		}
		return "failure";
	}

	/**
	 * 取消UPS端的蓄电池测试,即立刻中断UPS上蓄电池的放电测试 供监视软件调用的方法
	 * 
	 * @param MONITOR
	 *            建立链接的端口
	 * @return String - 取消操作的成功与否标志
	 */
	public String cancelBatteryTestCtrl(final String MONITOR, final String csum) throws RemoteException {
		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			if(processer == null) {
				return "failure";
			}
			// On TAURUS_MODBUS the cancel is sent as command 93 with value 0, and "success" is
			// returned without reading a reply. The "4010" event and
			// BatteryTestEndHandler.clearTest are skipped on this path.
			if(MyConstants.TAURUS_MODBUS.equalsIgnoreCase(processer.getProtocol().getProtocolID())){
				processer.excuteCommand(93,(short)0);
				return "success";
			} 
			final String returnData = processer.cancelBatteryTest();
			if (!"(ACK".equalsIgnoreCase(returnData)) {
				return "failure";
			} else {
				// Event "4010" is recorded, and the pending test registration is cleared so that
				// no end-of-test handling follows the cancelled test.
				EventsHandler.handleEvent(processer.getDeviceF_recno(), "4010", false, false);
				BatteryTestEndHandler.clearTest();
			}
			return "success";
		} catch (final Exception e) {
			log.error(e.getMessage());
			return "failure";
		}
	}
	
	/**
	 * 旁路切换供电
	 * 
	 * @return String - 切换操作的成功与否标志
	 */
	public String turnToBypass(final String MONITOR, final String csum) throws RemoteException {
		// Uses the same "portName" signature check as the switch commands.
		final String ssum = Checksum.getCheck("portName",MONITOR);
		if (!ssum.equals(csum)) return "failure";

		try {
			final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
			if(processer == null) {
				return "failure";
			}
			// Unlike the switch commands, an acknowledged bypass transfer records no event.
			final String returnData = processer.turnToBypass();
			if (!"(ACK".equalsIgnoreCase(returnData)) {
				return "failure";
			}
			return "success";
		} catch (final Exception e) {
			log.error(e.getMessage());
			return "failure";
		}
	}
	
	
	/**
	 * onOutletCtrl
	 * @return String,成功与否标志
	 */
	public String onOutletCtrl(final String MONITOR, final String group , final int delayMinute ,final String csum) throws RemoteException {				
		 System.err.println("进不来？");
		// returnData is preset to "(ACK", so the delayed branch reports "success" at once; the
		// outcome of the later command never reaches the caller.
		String returnData = "(ACK";		
		final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
		if(processer == null) {
			return "failure";
		}
		// The delay is converted to milliseconds, for example 3 minutes becomes 180000 ms. Zero or
		// negative values send the command immediately.
		if( delayMinute > 0 ){
			Timer timer = new Timer();
			// The task runs once on the Timer's own thread, after this method has already
			// returned.
			timer.schedule(new TimerTask(){
				public void run() {
					try {
						processer.onOutletCtrl(group);
					} catch (final Exception e) {
						e.printStackTrace();
					}
					// Cancelling the timer after its single run ends its background thread.
					timer.cancel();
				}
			}, delayMinute*60000);
			
		} else {
			try {
				System.out.println("有什么问题");
				returnData = processer.onOutletCtrl(group);
				System.out.println("没什么问题");
			} catch (final Exception e) {
				log.error(e.getMessage());
				e.printStackTrace();
			}
		}		
		
		return "(ACK".equalsIgnoreCase(returnData) ? "success" : "failure";
	}
	
	/**
	 * offOutletCtrl
	 * @return String,成功与否标志
	 */
	public String offOutletCtrl(final String MONITOR, final String group ,final int delayMinute ,final String csum) throws RemoteException {		
		// Same delayed/immediate split as onOutletCtrl: a scheduled command is reported as
		// "success" straight away because of the "(ACK" preset.
		String returnData = "(ACK";		
		final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
		if(processer == null) {
			return "failure";
		}
		if( delayMinute > 0 ){
			Timer timer = new Timer();
			// One-shot task on a fresh Timer; failures are only logged, since the caller has
			// already received its answer.
			timer.schedule(new TimerTask(){

				public void run() {
					try {
						processer.offOutletCtrl(group);
					} catch (final Exception ex) {
						log.error(ex.getMessage());
					}
					// Stops the timer thread once the single run is done.
					timer.cancel();
				}
				
			}, delayMinute*60000);
			
		} else {
			try {
				returnData = processer.offOutletCtrl(group);
			} catch (final Exception e) {
				log.error(e.getMessage());
			}
		}		
		
		return "(ACK".equalsIgnoreCase(returnData) ? "success" : "failure";
	}
	
	//================================电力定时设定计划相关服务=====================================
	/**
	 * 添加电力自动关机计划
	 * 
	 * @param  plan 电力自动关机计划
	 * @return PowerPlan-添加后的自动关机计划，失败时为null
	 */
	public PowerPlan addPowerPlan(final PowerPlan plan,final String csum) throws RemoteException{
		try {
			//设定计划精度为分钟精度
			Calendar timeCa = Calendar.getInstance();
			// Only the seconds field is zeroed, so 08:30:45 becomes 08:30:00. A null off time
			// makes Calendar.setTime throw, and the method then returns null.
			timeCa.setTime(plan.getOffTime());
			timeCa.set(Calendar.SECOND,0);
			plan.setOffTime(timeCa.getTime());
			//设定计划精度为分钟精度
			Calendar ca1 = Calendar.getInstance();
			// The on time is adjusted the same way as the off time.
			ca1.setTime(plan.getOnTime());
			ca1.set(Calendar.SECOND,0);
			plan.setOnTime(ca1.getTime());
			//获取数据处理对象
			PowerPlanDao planDao = new PowerPlanDao();
			// Whatever the DAO returns is passed back. Any exception above is logged and turned
			// into null.
			return planDao.addPowerPlan(plan);
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		return null;
	}
    /**
     * 移除电力自动关机计划
     * 
     * @param  planId 自动关机计划的f_recno值
     * @return int-自动关机计划的f_recno值
     */
	public int removePowerPlan(final int planId,final String csum) throws RemoteException{
		// The id is echoed back without looking at what the DAO did, and DAO exceptions are not
		// caught here.
		PowerPlanDao planDao = new PowerPlanDao();
		planDao.removePowerPlan(planId);
		return planId;
	}
	
    /**
     * 获取电力自动关机计划列表
     * 
     * @return ArrayList<PowerPlan>-自动关机计划列表
     */
	public ArrayList<PowerPlan> getPowerPlans() throws RemoteException{
		// A fresh DAO is created per call; the list comes straight from it.
		PowerPlanDao planDao = new PowerPlanDao();
		return planDao.getPowerPlans();
	}
	
	//================================电池测试定时设定计划相关服务=====================================
	/**
	 * 添加电池定时测试计划
	 * 
	 * @param  plan 定时电池测试计划
	 * @return TestPlan-添加后的电池测试计划，失败时为null
	 */
	public TestPlan addTestPlan(final TestPlan plan,final String csum) throws RemoteException{
		try {
			//设定计划精度为分钟精度
			Calendar ca = Calendar.getInstance();
			// The plan time has its seconds zeroed, as in addPowerPlan. A null time or a DAO error
			// ends in a logged exception and a null return.
			ca.setTime(plan.getPlanTime());
			ca.set(Calendar.SECOND,0);
			plan.setPlanTime(ca.getTime());
			//获取数据访问对象
			BatteryTestPlanDao planDao = new BatteryTestPlanDao();
			
			return planDao.addBatteryTestPlan(plan);
		} catch (final Exception e) {
			log.error(e.getMessage());
		}
		
		return null;
	}
	
    /**
     * 移除电池定时测试计划
     * 
     * @param  planId 电池测试计划的f_recno值
     * @return int-电池测试计划的f_recno值
     */
	public int removeTestPlan(final int planId,final String csum) throws RemoteException{
		// Errors are logged and the given id is still returned, so the caller cannot tell whether
		// removal happened.
		try {
			//获取数据访问对象
			BatteryTestPlanDao planDao = new BatteryTestPlanDao();
			
			planDao.removeBatteryTestPlan(planId);
		}
		catch (final Exception e) {
			log.error(e.getMessage());
		}
		return planId;
	}
	
    /**
     * 获取电池定时测试计划列表
     * 
     * @return ArrayList<TestPlan>-电池定时测试计划列表
     */
	public ArrayList<TestPlan> getTestPlans() throws RemoteException{
		//计算基本数据签名
		Checksum.getCheck();
		
		//获取数据访问对象
		BatteryTestPlanDao planDao = new BatteryTestPlanDao();
		
		// The list comes straight from the DAO, with no checksum comparison here.
		return planDao.getBatteryTestPlans();
	}
	
	//================================远程唤醒计划相关服务=====================================
	/**
     * 添加远程唤醒计划
     * 
     * @param  plan 远程唤醒计划
     * @return ArrayList<WakeupPlan>-远程唤醒计划列表
     */
	public ArrayList<WakeupPlan> addWakeupPlan(final ArrayList<String> ipMacList,final WakeupPlan plan, final String csum) throws RemoteException {
		// The signature covers both the address list and the template plan. A mismatch returns
		// null, not an empty list.
		String ssum = Checksum.getCheck("ipMacList",ipMacList,"plan",plan);
		if(!ssum.equals(csum)) return null;

		ArrayList<WakeupPlan> result = new ArrayList<WakeupPlan>();
		WakeupPlanDao dao = new WakeupPlanDao();
		
		// Each entry produces its own plan. It copies cycle, date, month, week and time from the
		// template and takes its address pair from the entry.
		for(String ipMac : ipMacList){	
			WakeupPlan itemPlan = new WakeupPlan();
			// Entries use "###" as separator, for example "A###B" gives IP "A" and MAC "B". An
			// entry without the separator throws ArrayIndexOutOfBoundsException, which is not
			// caught here.
			String[] item = ipMac.split("###");
			itemPlan.setIpAddress(   item[0] );
			itemPlan.setMacAddress(  item[1] );
			
			itemPlan.setCycle(   plan.getCycle() );
			itemPlan.setPlanDate(plan.getPlanDate() );
			itemPlan.setPlanMonth( plan.getPlanMonth() );
			
			//设定计划精度为分钟精度
			Calendar timeCa = Calendar.getInstance();
			// The template time is read again on each pass, and its seconds are zeroed for the
			// copy.
			timeCa.setTime(plan.getPlanTime());
			timeCa.set(Calendar.SECOND,0);
			itemPlan.setPlanTime(timeCa.getTime());
			itemPlan.setPlanWeek(plan.getPlanWeek() );
			
			// The DAO result for each entry is appended in input order, so the result list lines
			// up with ipMacList.
			result.add(dao.addWakeupPlan(itemPlan));
		}
		
		return result;
	}
	
    /**
     * 获取远程唤醒计划列表
     * 
     * @return ArrayList<WakeupPlan>-远程唤醒计划列表
     */
	public ArrayList<WakeupPlan> getWakeupPlans() throws RemoteException {
		WakeupPlanDao dao = new WakeupPlanDao();
		return dao.getWakeupPlans();
	}
	
    /**
     * 移除远程唤醒计划
     * 
     * @param  f_recno 远程唤醒计划在表记录的唯一标识
     * @return boolean//移除远程唤醒计划  操作成功与否
     */
	public boolean removeWakeupPlan(final int f_recno,final String csum) throws RemoteException {
		WakeupPlanDao dao = new WakeupPlanDao();
		// The DAO's success flag is returned unchanged.
		return dao.removeWakeupPlan(f_recno);
	}
	
    /**
     * 获取远程唤醒中使用的被管理机列表
     *       
     * @return ArrayList<ComputerConfig>-远程唤醒中使用的被管理机列表
     */
	public ArrayList<ComputerConfig> getIPMacList() throws RemoteException {
		//从数据库获取MAC地址不为空的被管理机列表
		ComputerDao dao = new ComputerDao();
		// Only computers whose MAC address is not empty are returned, as chosen by the DAO query.
		return dao.selectComputerMacNotNull();
	}
	
	/**
	 * Dispatches on key, for example "C2FV" goes to setCTFT. An unknown key returns "" and a null
	 * key throws NullPointerException. The setters sign only MONITOR and data, so key takes no
	 * part in the checksum.
	 */
	public String setParameter(String MONITOR, String key, String data, final String csum) throws RemoteException{
		String result = "";
		
		if(key.equals("BatTT")){
			result = setBATT(MONITOR, data, csum);
		} else if(key.equals("C2FV")){
			result = setCTFT(MONITOR, data, csum);
		} else if(key.equals("BULKV")){
			result = setBULKV(MONITOR, data, csum);
		} else if(key.equals("FLATV")){
			result = setFLATV(MONITOR, data, csum);
		}
		
		return result;
	}
	
	/**
	 * setBatTestTime
	 * @return String
	 */
	public String setBATT(String MONITOR, String value, final String csum) throws RemoteException{
		// The signature uses the labels "arg0" and "arg1". A mismatch returns null, which
		// setParameter passes on; an unknown key gives "" instead.
		final String ssum = Checksum.getCheck("arg0",MONITOR,"arg1",value);
		if (!ssum.equals(csum)) return null;
		
		MonitorProcesser processer = getMoniotrProcesser(MONITOR);
		if (processer != null) {
			try {
				// The processor's reply is returned unchanged. An exception is printed and ends in
				// null, just like a missing processor.
				return processer.setBatTestTime(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * setBULKV
	 * @return null or String
	 */
	public String setBULKV(String MONITOR, String value, final String csum) throws RemoteException{
		// Same arg0/arg1 signature check as setBATT; null signals a mismatch, a missing processor
		// or an error.
		final String ssum = Checksum.getCheck("arg0",MONITOR,"arg1",value);
		if (!ssum.equals(csum)) return null;
		
		final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
		if (processer != null) {
			try {
				return processer.setBULKV(value);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * setCTFT
	 * @return String
	 */
	public String setCTFT(String MONITOR, String value, final String csum) throws RemoteException{
		// Reached from setParameter with key "C2FV". The signature check and null returns match
		// setBATT.
		final String ssum = Checksum.getCheck("arg0",MONITOR,"arg1",value);
		if (!ssum.equals(csum)) return null;
		final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
		if (processer != null) {
			try {
				return processer.setCTFT(value);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * setFLATV
	 * @return String
	 */
	public String setFLATV(String MONITOR, String value, final String csum) throws RemoteException{
		// Same signature check and null handling as the other setters; a successful call returns
		// the processor's reply as-is.
		final String ssum = Checksum.getCheck("arg0",MONITOR,"arg1",value);
		if (!ssum.equals(csum)) return null;
		final MonitorProcesser processer = getMoniotrProcesser(MONITOR);
		if (processer != null) {
			try {
				return processer.setFLATV(value);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
}
