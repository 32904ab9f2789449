/*
 * Defines the RMI calls that act on a device directly and those that keep power, test and wakeup
 * plans. The device is named by MONITOR rather than portName, most calls end with csum, and the
 * plan list getters take none.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface ControlServiceInterface extends Remote {

	String onSwitchCtrl(String MONITOR, String csum) throws RemoteException;

	String offSwitchCtrl(String MONITOR, String csum) throws RemoteException;

	String rectifierInverterCtrl(String MONITOR, int unit, String csum) throws RemoteException;

	String cancelSwitchCtrl(String MONITOR, String csum) throws RemoteException;

	String onBuzzerCtrl(String MONITOR, String csum) throws RemoteException;

	String offBuzzerCtrl(String MONITOR, String csum) throws RemoteException;

	String onBypassCtrl(String MONITOR, String csum) throws RemoteException;

	String offBypassCtrl(String MONITOR, String csum) throws RemoteException;

	/**
	 * The battery tests come as a fixed ten-second call, a timed one with a float minute count and
	 * a deep one; checkBatteryTestResult returns nothing, so its outcome never comes back through
	 * its return value.
	 */
	String tenSencondsBatteryTestCtrl(String MONITOR, String csum) throws RemoteException;

	void checkBatteryTestResult(String MONITOR, String csum) throws RemoteException;

	String munitesBatteryTestCtrl(String MONITOR, float minute, String csum) throws RemoteException;

	String deepBatteryTestCtrl(String MONITOR, String csum) throws RemoteException;

	String cancelBatteryTestCtrl(String MONITOR, String csum) throws RemoteException;

	String turnToBypass(String MONITOR, String csum) throws RemoteException;

	/**
	 * group names the outlets and delayMinute is an int; offOutletCtrl takes the same pair.
	 */
	String onOutletCtrl(String MONITOR, String group, int delayMinute, String csum) throws RemoteException;

	String offOutletCtrl(String MONITOR, String group, int delayMinute, String csum) throws RemoteException;

	/**
	 * addPowerPlan and addTestPlan return a plan bean, while their remove calls take an int planId
	 * and return an int.
	 */
	PowerPlan addPowerPlan(PowerPlan plan, String csum) throws RemoteException;

	int removePowerPlan(int planId, String csum) throws RemoteException;

	ArrayList<PowerPlan> getPowerPlans() throws RemoteException;

	TestPlan addTestPlan(TestPlan plan, String csum) throws RemoteException;

	int removeTestPlan(int planId, String csum) throws RemoteException;

	ArrayList<TestPlan> getTestPlans() throws RemoteException;

	/**
	 * Takes a list of IP/MAC strings with the plan and returns a list of WakeupPlan;
	 * removeWakeupPlan works by f_recno and answers with a boolean.
	 */
	ArrayList<WakeupPlan> addWakeupPlan(ArrayList<String> ipMacList, WakeupPlan plan, String csum) throws RemoteException;

	ArrayList<WakeupPlan> getWakeupPlans() throws RemoteException;

	boolean removeWakeupPlan(int f_recno, String csum) throws RemoteException;

	ArrayList<ComputerConfig> getIPMacList() throws RemoteException;

	String setParameter(String MONITOR, String key, String data, String csum) throws RemoteException;

	String setBATT(String MONITOR, String value, String csum) throws RemoteException;

	String setBULKV(String MONITOR, String value, String csum) throws RemoteException;

	String setCTFT(String MONITOR, String value, String csum) throws RemoteException;

	String setFLATV(String MONITOR, String value, String csum) throws RemoteException;
}
