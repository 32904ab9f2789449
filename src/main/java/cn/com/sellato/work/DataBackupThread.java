/*
 * Daemon thread that checks every 30 seconds whether a backup is due and, if so, points
 * ExportAndImport at the backup folder and runs its export. The age of the previous backup is read
 * from the modification time of a fixed file name in that folder, so the interval only holds if
 * the export writes that file. backup() is static and synchronized, so concurrent calls never
 * export at the same time.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.utilities.ExportAndImport;
import cn.com.sellato.utilities.Log;

import java.io.File;
import java.util.Calendar;

/**
 * Exports the settings and records (ExportAndImport.execExport) into Config dataBackupPath once
 * the time of day dataBackupTime (HH:mm) has come and the last backup file there is at least
 * dataBackupInterval days old.
 */
public class DataBackupThread extends Thread {
	private static final Log logger = new Log();
	private static final long CHECK_INTERVAL = 30000L;

	public DataBackupThread() {
		setName("DataBackupThread");
		setDaemon(true);
	}

	public void run() {
		while (!SystemEnv.stopping) {
			try {
				if (isDue(Calendar.getInstance())) {
					backup();
				}
			} catch (Exception e) {
				logger.error("data backup: " + e.getMessage());
			}
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static File backupFile(String dir) {
		return new File(dir, "ViewPowerPro_bakup");
	}

	boolean isDue(Calendar now) {
		int interval = Config.getInt("dataBackupInterval");
		String dir = Config.getString("dataBackupPath").trim();
		String[] time = Config.getString("dataBackupTime").trim().split(":");
		// A missing interval, folder or HH:mm time turns backups off. A non-numeric hour or minute
		// throws NumberFormatException, which run() logs.
		if (interval <= 0 || dir.length() == 0 || time.length < 2) {
			return false;
		}
		int minuteOfDay = Integer.parseInt(time[0].trim()) * 60 + Integer.parseInt(time[1].trim());
		// Nothing runs before the configured minute of the day. For example, 02:30 gives 150, so
		// the check passes from 02:30 until midnight.
		if (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < minuteOfDay) {
			return false;
		}
		File last = backupFile(dir);
		if (!last.exists()) {
			return true;
		}
		Calendar lastDay = Calendar.getInstance();
		lastDay.setTimeInMillis(last.lastModified());
		// The file's date is compared in whole days. With an interval of 1, a backup written
		// yesterday at 23:59 is due again today once the set time has come.
		return daysBetween(lastDay, now) >= interval;
	}

	private static long daysBetween(Calendar from, Calendar to) {
		Calendar a = (Calendar) from.clone();
		Calendar b = (Calendar) to.clone();
		for (Calendar c : new Calendar[] { a, b }) {
			// Both dates are moved to noon, so a one-hour daylight-saving shift cannot change the
			// rounded day count.
			c.set(Calendar.HOUR_OF_DAY, 12);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
	}

	static synchronized void backup() {
		String dir = Config.getString("dataBackupPath").trim();
		File folder = new File(dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			logger.error("data backup path " + dir + " cannot be created");
			return;
		}
		String path = folder.getAbsolutePath();
		// ExportAndImport.path is shared static state and is handed the folder with a trailing
		// separator.
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		ExportAndImport.path = path;
		ExportAndImport.execExport();
		logger.info("data backup written to " + backupFile(dir).getAbsolutePath());
	}
}
