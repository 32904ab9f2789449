/*
 * Daemon thread that, once a minute, reads the wake-up plans and sends a Wake-on-LAN packet to
 * each due plan's MAC address. It uses UpsScheduler's cycle check with the plan's own month, date
 * and week. Each wake is sent separately, so one bad MAC or failed send is logged with the plan's
 * IP address and does not stop the others.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.data.dao.WakeupPlanDao;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.NetworkWake;

import java.util.Calendar;

/**
 * Sends the magic packet of each wake-up plan at its time (cycles as in UpsScheduler.isDue).
 */
public class WakeupScheduler extends Thread {

	private static final Log logger = new Log();

	public WakeupScheduler() {
		setName("WakeupScheduler");
		setDaemon(true);
	}

	public void run() {
		while (!SystemEnv.stopping) {
			Calendar now = Calendar.getInstance();
			try {
				for (WakeupPlan plan : new WakeupPlanDao().getWakeupPlans()) {
					if (UpsScheduler.isDue(now, plan.getCycle(), plan.getPlanMonth(), plan.getPlanDate(),
							plan.getPlanWeek(), plan.getPlanTime())) {
						wake(plan);
					}
				}
			} catch (Exception e) {
				logger.error("wakeup scheduler: " + e.getMessage());
			}
			if (!UpsScheduler.sleepToNextMinute()) {
				return;
			}
		}
	}

	private void wake(WakeupPlan plan) {
		try {
			new NetworkWake().wakeLanPC(new String[] { plan.getMacAddress() });
		} catch (Exception e) {
			logger.error("wake up " + plan.getIpAddress() + " (" + plan.getMacAddress() + "): " + e.getMessage());
		}
	}
}
