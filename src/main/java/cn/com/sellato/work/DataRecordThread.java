/*
 * Daemon thread that sleeps dataRecordInterval seconds (at least 1), then writes the latest
 * WorkInfo of every SNMP processor and every other processor to the database. The interval is
 * re-read each round, so a changed setting applies from the next sleep. Each module row is made by
 * copying the module's matching properties into a new WorkInfo through a fastjson round trip, then
 * setting the device id, serial and temperature.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.UPSModuleInfo;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.EmdManagerDao;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.utilities.Log;

import java.util.ArrayList;
import java.util.Map;

import com.alibaba.fastjson.JSON;

/**
 * Stores the last polled data of every monitored UPS every dataRecordInterval seconds: the UPS's
 * row, a row for each of its modules under the module's serial, and the readings of its card's EMD.
 */
public class DataRecordThread extends Thread {

	private static final Log logger = new Log();

	public DataRecordThread() {
		setDaemon(true);
	}

	public void run() {
		while (!SystemEnv.stopping) {
			try {
				Thread.sleep(Math.max(1, Config.getInt("dataRecordInterval")) * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			WorkDataDao dao = new WorkDataDao();
			record(dao, CommConnector.getInstance().getSnmpProcesserMap());
			record(dao, CommConnector.getInstance().getProcesserMap());
		}
	}

	private void record(WorkDataDao dao, Map<String, MonitorProcesser> processers) {
		for (MonitorProcesser processer : processers.values()) {
			WorkInfo info = processer.getWorkInfo();
			// Nothing polled yet, or the device is lost.
			if (processer.closed() || info == null || info.isFirst() || info.isClear())
				continue;
			try {
				info.setDeviceId(processer.getDeviceF_recno());
				dao.insertWorkData(info);
				// The module list is copied first, so the loop does not iterate the processor's
				// live list.
				for (UPSModuleInfo module : new ArrayList<UPSModuleInfo>(info.getModulesInfo())) {
					WorkInfo row = JSON.parseObject(JSON.toJSONString(module), WorkInfo.class);
					row.setDeviceId(info.getDeviceId());
					row.setSn(module.getModuleSN());
					row.setTemperature(module.getTemperatureView());
					dao.insertWorkData(row);
				}
				EmdData emd = processer.getEmdData();
				if (emd != null)
					new EmdManagerDao().insertEmdData(emd);
			} catch (Exception e) {
				// One device's failure is logged and the remaining devices are still recorded. A
				// failure after the UPS row is inserted leaves that row stored without its module
				// or EMD rows.
				logger.error("record data of device " + processer.getDeviceF_recno() + ": " + e.getMessage());
			}
		}
	}
}
