/*
 * Daemon thread that re-reads the battery records every minute and raises or removes the
 * battery-expiry event. The warned map is touched only by this thread, so it needs no locking. It
 * lives in memory, so after a restart an expired battery is warned again on the first check.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Raises event 4015 for each device whose battery purchase date plus lifetime (months; the
 * device's BATTERY_LIFETIME, else Config batteryLifetime) has passed, again every
 * batteryWarnInterval days, and removes it once the battery is no longer out of date.
 */
public class BatteryWarnHandler extends Thread {

	private static final Log logger = new Log();
	private static final long CHECK_INTERVAL = 60000L;

	/** When each device was last warned. */
	private final Map<Integer, Long> warned = new HashMap<Integer, Long>();

	public BatteryWarnHandler() {
		setName("BatteryWarnHandler");
		setDaemon(true);
	}

	public void run() {
		while (!SystemEnv.stopping) {
			try {
				check(Calendar.getInstance());
			} catch (Exception e) {
				logger.error("battery warning: " + e.getMessage());
			}
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void check(Calendar now) {
		// The interval is in days with a minimum of 1, so batteryWarnInterval 7 gives 604,800,000
		// ms.
		long interval = Math.max(1, Config.getInt("batteryWarnInterval")) * 86400000L;
		for (BuyInfo info : new BatteryWarnDao().getBattery()) {
			int deviceId = info.getDeviceId();
			Long last = warned.get(deviceId);
			// Only devices this instance has warned get their event removed; a device missing from
			// warned is never cleared here.
			if (!isExpired(info, now)) {
				if (last != null) {
					warned.remove(deviceId);
					EventsHandler.removeEvent(deviceId, "4015");
				}
			} else if (last == null || now.getTimeInMillis() - last >= interval) {
				warned.put(deviceId, now.getTimeInMillis());
				EventsHandler.handleEvent(deviceId, "4015", false, true);
			}
		}
	}

	private static boolean isExpired(BuyInfo info, Calendar now) {
		int lifetime = info.getBatteryLifetime() > 0 ? info.getBatteryLifetime() : Config.getInt("batteryLifetime");
		if (info.getBatteryBuyDate() == null || lifetime <= 0) {
			return false;
		}
		Calendar end = Calendar.getInstance();
		end.setTime(info.getBatteryBuyDate());
		// Calendar month arithmetic clamps to the month end, so a battery bought on 31 January
		// with a lifetime of 1 expires on 28 or 29 February. The battery counts as expired from
		// that instant on.
		end.add(Calendar.MONTH, lifetime);
		return !now.before(end);
	}
}
