/*
 * Daemon thread that, at the start of each minute, reads all power and test plans and sends each
 * due plan's command to the processor monitoring the plan's port. The static isDue and
 * sleepToNextMinute are also used by WakeupScheduler, so both schedulers share the same cycle
 * rules and minute alignment. A plan fires at most once per matching minute, because each pass
 * ends by sleeping into a later minute.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.dao.BatteryTestPlanDao;
import cn.com.sellato.data.dao.PowerPlanDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.utilities.Log;

import java.util.Calendar;
import java.util.Date;

/**
 * Runs the power plans (UPS output off at OFFTIME, on at ONTIME) and the battery test plans
 * (ten-second test at PLANTIME), once a minute.
 */
public class UpsScheduler extends Thread {

	private static final Log logger = new Log();

	/** CYCLE values of the plans. */
	static final int ONCE = 0, DAILY = 1, WEEKLY = 2, MONTHLY = 3, YEARLY = 4;

	public UpsScheduler() {
		setName("UpsScheduler");
		setDaemon(true);
	}

	/** The running processor of the port (SNMP card IP or Modbus address), or null. */
	public static MonitorProcesser getProcesser(String portName) {
		CommConnector connector = CommConnector.getInstance();
		// SNMP processors are tried first, so a port name present in both maps resolves to the
		// SNMP one.
		MonitorProcesser processer = connector.getSnmpProcesserMap().get(portName);
		if (processer == null) {
			processer = connector.getProcesserMap().get(portName);
		}
		return processer;
	}

	public void run() {
		while (!SystemEnv.stopping) {
			Calendar now = Calendar.getInstance();
			try {
				runPowerPlans(now);
				runTestPlans(now);
			} catch (Exception e) {
				logger.error("ups scheduler: " + e.getMessage());
			}
			if (!sleepToNextMinute()) {
				return;
			}
		}
	}

	private void runPowerPlans(Calendar now) {
		for (PowerPlan plan : new PowerPlanDao().getPowerPlans()) {
			// Off and on are checked independently, so a plan whose OFFTIME and ONTIME fall in the
			// same minute sends off, then on.
			boolean off = isDue(now, plan.getCycle(), plan.getPlanWeek(), plan.getOffTime());
			boolean on = isDue(now, plan.getCycle(), plan.getPlanWeek(), plan.getOnTime());
			if (!off && !on) {
				continue;
			}
			MonitorProcesser processer = getProcesser(plan.getPortName());
			if (processer == null) {
				logger.error("power plan " + plan.getF_recno() + ": " + plan.getPortName() + " is not monitored");
				continue;
			}
			try {
				// Events 6003 and 6004 are raised only when the device's reply equals "(ACK",
				// ignoring case. Any other reply is dropped without a log line.
				if (off && "(ACK".equalsIgnoreCase(processer.offSwitchCtrlOntime())) {
					EventsHandler.handleEvent(processer.getDeviceF_recno(), "6003", false, false);
				}
				if (on && "(ACK".equalsIgnoreCase(processer.onSwitchCtrlOntime())) {
					EventsHandler.handleEvent(processer.getDeviceF_recno(), "6004", false, false);
				}
			} catch (Exception e) {
				logger.error("power plan " + plan.getF_recno() + ": " + e.getMessage());
			}
		}
	}

	private void runTestPlans(Calendar now) {
		for (TestPlan plan : new BatteryTestPlanDao().getBatteryTestPlans()) {
			if (!isDue(now, plan.getCycle(), plan.getPlanWeek(), plan.getPlanTime())) {
				continue;
			}
			MonitorProcesser processer = getProcesser(plan.getPortName());
			if (processer == null) {
				logger.error("test plan " + plan.getF_recno() + ": " + plan.getPortName() + " is not monitored");
				continue;
			}
			try {
				// Only an acknowledged test is marked pending in BatteryTestEndHandler, which
				// later turns the device's end report into event 4011 or 4012.
				if ("(ACK".equalsIgnoreCase(processer.tenSencondsBatteryTestCtrl())) {
					EventsHandler.handleEvent(processer.getDeviceF_recno(), "4009", false, false);
					BatteryTestEndHandler.putBatteryTestEvent("4009");
				}
			} catch (Exception e) {
				logger.error("test plan " + plan.getF_recno() + ": " + e.getMessage());
			}
		}
	}

	/** As below, the month and day of the month taken from time, as power and test plans keep them. */
	static boolean isDue(Calendar now, int cycle, int week, Date time) {
		if (time == null) {
			return false;
		}
		Calendar at = Calendar.getInstance();
		at.setTime(time);
		// Calendar.MONTH is 0-based, hence the +1 to match the 1-12 month of the six-argument
		// isDue. For example, a time on 15 March gives month 3 and date 15.
		return isDue(now, cycle, at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH), week, time);
	}

	/**
	 * Whether a plan with this cycle is due in the minute of now: ONCE on time's date, DAILY,
	 * WEEKLY on week (Calendar.DAY_OF_WEEK, 1 = Sunday), MONTHLY on day of month date, YEARLY on
	 * month (1-12) and date; always at time's hour and minute.
	 */
	static boolean isDue(Calendar now, int cycle, int month, int date, int week, Date time) {
		if (time == null) {
			return false;
		}
		Calendar at = Calendar.getInstance();
		at.setTime(time);
		// Seconds are ignored, so a plan at 08:30:45 is due anywhere in the minute 08:30.
		if (now.get(Calendar.HOUR_OF_DAY) != at.get(Calendar.HOUR_OF_DAY) || now.get(Calendar.MINUTE) != at.get(Calendar.MINUTE)) {
			return false;
		}
		switch (cycle) {
		case ONCE:
			// ONCE compares year and day of year, so it fires only on the exact date of time.
			return now.get(Calendar.YEAR) == at.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == at.get(Calendar.DAY_OF_YEAR);
		case DAILY:
			return true;
		case WEEKLY:
			return now.get(Calendar.DAY_OF_WEEK) == week;
		case MONTHLY:
			// A MONTHLY date of 31 is not matched in months with fewer days.
			return now.get(Calendar.DAY_OF_MONTH) == date;
		case YEARLY:
			return now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) == date;
		default:
			// An unknown cycle value is never due.
			return false;
		}
	}

	/** Sleeps into the next minute; false when interrupted. */
	static boolean sleepToNextMinute() {
		try {
			// Sleeps to the next minute boundary plus half a second, so the next pass reads the
			// new minute. For example, at 10:15:42.300 it sleeps 18.2 s, to 10:16:00.800.
			Thread.sleep(60000L - System.currentTimeMillis() % 60000L + 500L);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}
}
