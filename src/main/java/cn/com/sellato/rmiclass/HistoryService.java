/*
 * Serves history queries over RMI: column layouts for history and monitor tables, work logs and
 * chart series, event lists and statistics, environment (EMD) records and the display date
 * pattern. Almost every method first rebuilds a checksum from its named arguments with
 * Checksum.getCheck and compares it with the caller's csum; a mismatch returns null (false in
 * deleteEmdData) before any lookup runs. Column lookups get a protocol object from the inherited
 * getProtocol, set its input phase (and dual input for SNMPP38) and only then read the columns.
 * Log, chart and event queries create a fresh DAO per call, so this class keeps no state between
 * calls.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EmdManagerDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.Modbus;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.monitor.P01;
import cn.com.sellato.monitor.SNMP;
import cn.com.sellato.monitor.SNMPP38;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.utilities.Checksum;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * getProtocol and getMoniotrProcesser are not defined here and come from ServiceSupport.
 */
public class HistoryService extends ServiceSupport implements
		HistoryServiceInterface {
	private static final long serialVersionUID = 1464543804506498985L;

	public HistoryService() throws RemoteException {
		super();
	}

	/** 历史监控 获取历史数据列名 **/

	public HistoryMonitorColumns getMonitorColumns(int deviceId, String csum)
			throws RemoteException {
		// The checksum is built from the argument name and value, so the client has to pass the
		// same name and value in the same order for the strings to match.
		String ssum = Checksum.getCheck("deviceId", deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		HistoryMonitorColumns columns = null;
		try {
			// Device id 0 never reaches the device table; the P01 layout is returned directly.
			if (deviceId == 0) {
				P01 p01 = new P01();
				columns = p01.getHistoryMonitorColumns();
			} else {
				DeviceDao dao = new DeviceDao();
				DeviceBean bean = dao.selectDeviceByNo(deviceId);
				// The protocol is chosen by the device's stored port name and ptid. The setters
				// below must run before getHistoryMonitorColumns, because the column set is read
				// from the protocol object after they are applied.
				IProtocol protocol = this.getProtocol(bean.getPortName(), bean
						.getPtid());
				String IOphase = bean.getIOphase();
				boolean isDual = bean.isDualInput();
				if (protocol instanceof SNMP) {
					SNMP p = (SNMP) protocol;
					p.setIOphase(IOphase);
					// SNMPP38 is the only protocol that also gets the dual-input flag; other SNMP
					// and Modbus protocols get only the phase.
					if (p instanceof SNMPP38) {
						((SNMPP38) p).setDual(isDual);
					}
					columns = p.getHistoryMonitorColumns();
				} else if (protocol instanceof Modbus) {
					Modbus m = (Modbus) protocol;
					m.setIOphase(IOphase);
					columns = m.getHistoryMonitorColumns();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columns;
	}
	public HistoryMonitorColumns getMonitorColumns(String portName, String ptid,
			String csum) throws RemoteException {

		// Unlike the deviceId overload, this one checks portName and ptid, and it takes phase and
		// dual input from a live processor instead of the stored device row.
		String ssum = Checksum.getCheck("portName", portName, "ptid", ptid);
		if (!ssum.equals(csum)) {
			return null;
		}
		HistoryMonitorColumns columns = null;
		try {
			MonitorProcesser processer = null;
			// A null or empty port name falls back to the first processor from the processor map.
			// The SNMP processor map is used only when the first map is empty.
			if (portName == null || "".equals(portName)) {
				// 未指定端口时取第一个可用的处理器
				if (CommConnector.getInstance().getProcesserMap().size() > 0) {
					Iterator<Map.Entry<String, MonitorProcesser>> iterator = CommConnector
							.getInstance().getProcesserMap().entrySet()
							.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, MonitorProcesser> entry = iterator
								.next();
						// The first pass stores the first entry and the second pass breaks, so
						// only one entry is ever taken. Which entry counts as first follows the
						// map's iteration order.
						if (processer != null) {
							break;
						}
						processer = entry.getValue();
					}
				} else if (CommConnector.getInstance().getSnmpProcesserMap()
						.size() > 0) {
					Iterator<Map.Entry<String, MonitorProcesser>> iterator = CommConnector
							.getInstance().getSnmpProcesserMap().entrySet()
							.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, MonitorProcesser> entry = iterator
								.next();
						if (processer != null) {
							break;
						}
						processer = entry.getValue();
					}
				}
			} else {
				// With a named port, the processor is looked up for that port alone.
				processer = getMoniotrProcesser(portName);
			}

			// 输入相
			String IOphase = processer.getWorkInfo().getIoPhase();
			// 是否双电源
			boolean isDual = processer.getWorkInfo().isDual();
			// 获取协议
			IProtocol prot = getProtocol(portName, ptid);
			if (prot instanceof SNMP) {
				SNMP p = (SNMP) prot;
				p.setIOphase(IOphase);
				if (p instanceof SNMPP38) {
					((SNMPP38) p).setDual(isDual);
				}
				columns = p.getHistoryMonitorColumns();
			} else if (prot instanceof Modbus) {
				Modbus m = (Modbus) prot;
				m.setIOphase(IOphase);
				columns = m.getHistoryMonitorColumns();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columns;
	}

	/** 获取历史数据列名 **/

	public HistoryDataColumns getColumns(int deviceId, String csum)
			throws RemoteException {
		// Same flow as getMonitorColumns(int, String), but it reads the history data columns
		// instead of the monitor columns.
		String ssum = Checksum.getCheck("deviceId", deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		HistoryDataColumns columns = null;
		try {
			if (deviceId == 0) {
				P01 p01 = new P01();
				columns = p01.getHistoryColumns();
			} else {
				DeviceDao dao = new DeviceDao();
				DeviceBean bean = dao.selectDeviceByNo(deviceId);
				String IOphase = bean.getIOphase();
				boolean isDual = bean.isDualInput();
				IProtocol prot = this.getProtocol(bean.getPortName(), bean
						.getPtid());
				if (prot instanceof SNMP) {
					SNMP p = (SNMP) prot;
					p.setIOphase(IOphase);
					if (p instanceof SNMPP38) {
						((SNMPP38) p).setDual(isDual);
					}
					System.out.println("p-------------" + p);
					columns = p.getHistoryColumns();
				} else if (prot instanceof Modbus) {
					Modbus m = (Modbus) prot;
					m.setIOphase(IOphase);
					columns = m.getHistoryColumns();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columns;
	}
	/**
	 * Does the same lookup as the overload above, but does no checksum comparison first.
	 */
	public HistoryDataColumns getColumns(int deviceId) throws RemoteException {
		HistoryDataColumns columns = null;
		try {
			if (deviceId == 0) {
				P01 p01 = new P01();
				columns = p01.getHistoryColumns();
			} else {
				DeviceDao dao = new DeviceDao();
				DeviceBean bean = dao.selectDeviceByNo(deviceId);
				String IOphase = bean.getIOphase();
				boolean isDual = bean.isDualInput();
				IProtocol prot = this.getProtocol(bean.getPortName(), bean
						.getPtid());
				if (prot instanceof SNMP) {
					SNMP p = (SNMP) prot;
					p.setIOphase(IOphase);
					if (p instanceof SNMPP38) {
						((SNMPP38) p).setDual(isDual);
					}
					System.out.println("p-------------" + p);
					columns = p.getHistoryColumns();
				} else if (prot instanceof Modbus) {
					Modbus m = (Modbus) prot;
					m.setIOphase(IOphase);
					columns = m.getHistoryColumns();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return columns;
	}

	/** 查询日志 **/
	public ArrayList<WorkInfo> queryCommLogs(Date startDate, Date endDate,
			int deviceId, String csum) throws RemoteException {

		String ssum = Checksum.getCheck("startDate", startDate, "endDate",
				endDate, "deviceId", deviceId);
		if (!ssum.equals(csum)) {			
			return null;
		}
		// The end date is moved one calendar day later so that records from the end day itself
		// fall inside the range. Calendar.add rolls over months and years, so the last day of a
		// year becomes the first day of the next.
		Calendar ca = Calendar.getInstance();
		ca.setTime(endDate);
		ca.add(Calendar.DAY_OF_YEAR, 1);
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> list = null;
		// Device id 0 selects the plain query. Any other id goes through the ptid-based query.
		if (deviceId == 0) {
			list = workDataDao.getWorkDatas(startDate, ca.getTime(), deviceId);
		} else {
			list = workDataDao.getWorkDatasByPtid(startDate, ca.getTime(),
					deviceId);
		}
		return list;
	}

	/** 查询日志 **/
	public ArrayList<WorkInfo> queryCommLogs_SN(Date startDate, Date endDate,
			int deviceId, String sn,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("startDate", startDate, "endDate",
				endDate, "deviceId", deviceId,"sn",sn);
		if (!ssum.equals(csum)) {
			return null;
		}
		// Widens the end by one day like queryCommLogs, then always uses the ptid query filtered
		// by sn, with no special case for device id 0.
		Calendar ca = Calendar.getInstance();
		ca.setTime(endDate);
		ca.add(Calendar.DAY_OF_YEAR, 1);
		WorkDataDao workDao = new WorkDataDao();
		return workDao.getWorkDatasByPtid_SN(startDate, ca.getTime(), deviceId,
				sn);
	}

	/* ***柱状图*** */

	/** 某年历史状态数据 **/

	public ArrayList<WorkInfo> queryWorkYearChart(int year, int deviceId,
			String csum) throws RemoteException {
		String ssum = Checksum.getCheck("year", year, "deviceId", deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao
				.getWorkDatasByYear(year, deviceId);
		Calendar ca = Calendar.getInstance();
		// month starts at -1 so the first even-indexed record is always labelled, since every
		// Calendar.MONTH value (0 to 11) is greater.
		int month = -1;
		for (int i = 0; i < works.size(); i++) {
			ca.setTime(works.get(i).getCurrentTime());
			// A record gets a label only if its index is even and its month is later than the last
			// labelled month, so each month gets at most one label. For record months
			// [0,0,1,1,1,2] at indexes 0 to 5, labels land on index 0 (month 0) and index 2 (month
			// 1). Month 2 sits only at odd index 5 and gets none. This relies on the list being in
			// ascending time order: a late month met early would block labels for earlier months
			// after it.
			if (ca.get(Calendar.MONTH) > month && i % 2 == 0) {
				works.get(i).setShowLabel(true);
				month = ca.get(Calendar.MONTH);
			}
		}
		return works;
	}

	public ArrayList<WorkInfo> queryWorkYearChart_SN(int year, int deviceId,
			String sn,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("year", year, "deviceId", deviceId,"sn",sn);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao.getWorkDatasByYear_SN(year,
				deviceId, sn);
		Calendar ca = Calendar.getInstance();
		// Same labelling rule as queryWorkYearChart, on the rows filtered by sn.
		int month = -1;
		for (int i = 0; i < works.size(); i++) {
			ca.setTime(works.get(i).getCurrentTime());
			if (ca.get(Calendar.MONTH) > month && i % 2 == 0) {
				works.get(i).setShowLabel(true);
				System.out
						.println("-----------------history----------:"
								+ works.get(i).getInputVoltage()
								+ ",   :"
								+ works.get(i).getInputVoltageS()
								+ ",   :"
								+ works.get(i).getInputVoltageT());
				month = ca.get(Calendar.MONTH);
			}
		}
		return works;
	}

	/** 某月历史状态数据 **/
	
	public ArrayList<WorkInfo> queryWorkMonthChart(int year, int month,
			int deviceId,String csum) throws RemoteException {
		// month is part of the checksum, so the client must send it with the same numbering it
		// used when building csum.
		String ssum = Checksum.getCheck("year", year, "month", month,"deviceId",deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao.getWorkDatasByMonth(year,
				month, deviceId);
		for (int i = 0; i < works.size(); i++) {
			// Every fourth point is labelled, at indexes 0, 4, 8 and so on. A 10-point series gets
			// labels on 0, 4 and 8.
			if (i % 4 == 0) {
				works.get(i).setShowLabel(true);
			}
		}
		return works;
	}

	/** 某月历史状态数据 **/
	public ArrayList<WorkInfo> queryWorkMonthChart_SN(int year, int month,
			int deviceId, String sn, String csum) throws RemoteException {
		String ssum = Checksum.getCheck("year", year, "month", month,"deviceId",deviceId,"sn",sn);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao.getWorkDatasByMonth_SN(year,
				month, deviceId, sn);
		for (int i = 0; i < works.size(); i++) {
			if (i % 4 == 0) {
				works.get(i).setShowLabel(true);
			}
		}
		return works;
	}

	/** 某天历史状态数据 **/
	
	public ArrayList<WorkInfo> queryWorkDayChart(Date queryDate, int deviceId,
			String csum) throws RemoteException {
		// queryDate is fed into the checksum twice under the same name, while the _SN variant uses
		// it once. The client must build csum the same way for each method.
		String ssum = Checksum.getCheck("queryDate", queryDate, "queryDate",queryDate,"deviceId",deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao
				.getWorkDatasByDay(queryDate, deviceId);
		for (int i = 0; i < works.size(); i++) {
			if (i % 4 == 0) {
				works.get(i).setShowLabel(true);
			}
		}
		return works;
	}

	public ArrayList<WorkInfo> queryWorkDayChart_SN(Date queryDate,
			int deviceId, String sn,String csum) throws RemoteException {
		// Points are labelled on the same every-fourth rule as the unfiltered day chart.
		String ssum = Checksum.getCheck("queryDate", queryDate, "deviceId", deviceId,"sn",sn);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao.getWorkDatasByDay_SN(queryDate,
				deviceId, sn);
		for (int i = 0; i < works.size(); i++) {
			if (i % 4 == 0) {
				works.get(i).setShowLabel(true);
			}
		}
		return works;
	}

	/** 某小时历史状态数据 **/
	public ArrayList<WorkInfo> queryWorkHourChart(Date queryDate, int hour,
			int deviceId,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("queryDate", queryDate, "hour", hour,"deviceId",deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao.getWorkDatasByHour(queryDate,
				hour, deviceId);
		for (int i = 0; i < works.size(); i++) {
			// The hour chart labels every second point (indexes 0, 2, 4 and so on), twice as dense
			// as the day and month charts.
			if (i % 2 == 0) {
				works.get(i).setShowLabel(true);
			}
		}
		return works;
	}

	public ArrayList<WorkInfo> queryWorkHourChart_SN(Date queryDate, int hour,
			int deviceId, String sn,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("queryDate", queryDate, "hour", hour,"deviceId",deviceId,"sn",sn);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		ArrayList<WorkInfo> works = workDataDao.getWorkDatasByHour_SN(
				queryDate, hour, deviceId, sn);
		for (int i = 0; i < works.size(); i++) {
			if (i % 2 == 0) {
				works.get(i).setShowLabel(true);
			}
		}
		return works;
	}

	/**
	 * Returns "success" whenever the checksum matches. The DAO call's outcome is not inspected.
	 * Unlike its neighbours, this method does not declare RemoteException.
	 */
	public String removeWorkData(int workId,String csum) {
		String ssum = Checksum.getCheck("workId", workId);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDataDao = new WorkDataDao();
		workDataDao.removeWork(workId);
		return "success";
	}

	/* **事件* */
	/** 按查询时间段进行查询 **/
	
	public ArrayList<EventStatis> queryPortEventStatis(Date startADate,
			Date endADate, Date startBDate, Date endBDate, int deviceId,String csum)
			throws RemoteException {
		String ssum = Checksum.getCheck("startADate", startADate, "endADate",endADate,
				"startBDate",startBDate, "endBDate", endBDate, "deviceId", deviceId);
		if (!ssum.equals(csum)) {			
			return null;
		}
		// The ends of both periods A and B are pushed one day later, each on its own Calendar.
		// Both ranges then include their end day, while the start dates pass through unchanged.
		Calendar endACa = Calendar.getInstance();
		endACa.setTime(endADate);
		endACa.add(Calendar.DAY_OF_YEAR, 1);
		Calendar endBCa = Calendar.getInstance();
		endBCa.setTime(endBDate);
		endBCa.add(Calendar.DAY_OF_YEAR, 1);
		// The statistics are copied into a new ArrayList, so the caller always receives that
		// concrete type whatever collection EventsHandler returns.
		ArrayList<EventStatis> result = new ArrayList<EventStatis>();
		result.addAll(EventsHandler.getEventPeriodStatis(startADate, endACa
				.getTime(), startBDate, endBCa.getTime(), deviceId));
		return result;
	}

	/** 查询事件 **/
	
	public ArrayList<EventInfo> queryPortEvents(Date startDate, Date endDate,
			int deviceId,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("startDate", startDate, "endDate",endDate,
				"deviceId", deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		// The end date is widened by one day as in the log queries. null is passed where the _SN
		// variant passes sn.
		Calendar ca = Calendar.getInstance();
		ca.setTime(endDate);
		ca.add(Calendar.DAY_OF_YEAR, 1);
		// 按设备进行事件查询
		return EventsHandler.queryDeviceEvents(
				startDate, ca.getTime(), deviceId, null);
	}

	
	public ArrayList<EventStatis> queryPortEventStatis_SN(Date startADate,
			Date endADate, Date startBDate, Date endBDate, int deviceId,
			String sn,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("startADate", startADate, "endADate",endADate,
				"startBDate",startBDate, "endBDate", endBDate, "deviceId", deviceId,"sn",sn);
		if (!ssum.equals(csum)) {
			return null;
		}
		// Same two-period widening as queryPortEventStatis, with sn added both to the checksum and
		// to the statistics call.
		Calendar endACa = Calendar.getInstance();
		endACa.setTime(endADate);
		endACa.add(Calendar.DAY_OF_YEAR, 1);
		Calendar endBCa = Calendar.getInstance();
		endBCa.setTime(endBDate);
		endBCa.add(Calendar.DAY_OF_YEAR, 1);
		ArrayList<EventStatis> result = new ArrayList<EventStatis>();
		result.addAll(EventsHandler.getEventPeriodStatis(startADate, endACa
				.getTime(), startBDate, endBCa.getTime(), deviceId, sn));
		return result;
	}

	public ArrayList<EventInfo> queryPortEvents_SN(Date startDate,
			Date endDate, int deviceId, String sn,String csum)
			throws RemoteException {
		String ssum = Checksum.getCheck("startDate", startDate, "endDate",endDate,
				"deviceId", deviceId,"sn",sn);
		if (!ssum.equals(csum)) {
			return null;
		}
		Calendar ca = Calendar.getInstance();
		ca.setTime(endDate);
		ca.add(Calendar.DAY_OF_YEAR, 1);
		return EventsHandler.queryDeviceEvents(
				startDate, ca.getTime(), deviceId, sn);
	}

	/**
	 * Returns "success" once the checksum matches, without looking at what removeEventRecord did.
	 */
	public String removeEvent(int recordId,String csum) throws RemoteException {
		String ssum = Checksum.getCheck("recordId", recordId);
		if (!ssum.equals(csum)) {
			return null;
		}
		EventDao eventDao = new EventDao();
		eventDao.removeEventRecord(recordId);
		return "success";
	}

	/**
	 * Unlike the log and event queries, the end date here is passed to the DAO as given, without
	 * adding a day.
	 */
	public ArrayList<EmdData> selectEmdData(Date start, Date end, String emdId ,String csum)
			throws RemoteException {
		String ssum = Checksum.getCheck("start", start, "end",end,
				"emdId", emdId);
		if (!ssum.equals(csum)) {
			return null;
		}
		
		EmdManagerDao dao = new EmdManagerDao();
		return dao.selectEmdData(start, end, emdId);
	}

	
	/**
	 * No checksum is taken. The result first lists the port names of devices whose ptid starts
	 * with "SNMP", then the EMD ids from configuration.
	 */
	public ArrayList<String> selectEmdids() throws RemoteException {
		ArrayList<String> list = new ArrayList<String>();
		DeviceDao deviceDao = new DeviceDao();
		ArrayList<DeviceBean> deviceList = deviceDao.selectDeviceList();
		// 通讯设备数据
		for (DeviceBean bean : deviceList) {
			if (bean.getPtid().startsWith("SNMP")) {
				// list.contains skips duplicates while keeping first-seen order, so a port already
				// added from the device table is not repeated by the configuration list below.
				if (!list.contains(bean.getPortName())) {
					list.add(bean.getPortName());
				}
			}
		}
		// 环境数据
		EmdManagerDao dao = new EmdManagerDao();
		ArrayList<String> configList = dao.selectEmdIdsInConfig();
		for (String emdid : configList) {
			if (!list.contains(emdid)) {
				list.add(emdid);
			}
		}
		return list;
	}

	
	/**
	 * Returns false on a checksum mismatch, where the other guarded methods return null. Otherwise
	 * it passes on the DAO's own boolean result.
	 */
	public boolean deleteEmdData(int f_recno, String csum) throws RemoteException {
		String ssum = Checksum.getCheck("f_recno", f_recno);
		if (!ssum.equals(csum)) {
			return false;
		}
		EmdManagerDao dao = new EmdManagerDao();
		return dao.deleteEmdData(f_recno);
	}

	
	/**
	 * Maps the configured date order to a pattern with a time part appended. Uppercase YYYY and DD
	 * become yyyy and dd, because in java.text.SimpleDateFormat uppercase Y is week year and D is
	 * day of year. Any unrecognised setting falls back to "yyyy-MM-dd HH:mm:ss".
	 */
	public String getDateFormat() throws RemoteException {
		String date = Config.getString("dateFormat");
		if (date.equals("YYYY-MM-DD")) {
			date = "yyyy-MM-dd HH:mm:ss";
		} else if (date.equals("YYYY/MM/DD")) {
			date = "yyyy/MM/dd HH:mm:ss";
		} else if (date.equals("YYYY:MM:DD")) {
			date = "yyyy:MM:dd HH:mm:ss";
		} else if (date.equals("MM-DD-YYYY")) {
			date = "MM-dd-yyyy HH:mm:ss";
		} else if (date.equals("MM/DD/YYYY")) {
			date = "MM/dd/yyyy HH:mm:ss";
		} else if (date.equals("MM:DD:YYYY")) {
			date = "MM:dd:yyyy HH:mm:ss";
		} else if (date.equals("DD-MM-YYYY")) {
			date = "dd-MM-yyyy HH:mm:ss";
		} else if (date.equals("DD/MM/YYYY")) {
			date = "dd/MM/yyyy HH:mm:ss";
		} else if (date.equals("DD:MM:YYYY")) {
			date = "dd:MM:yyyy HH:mm:ss";
		} else {
			date = "yyyy-MM-dd HH:mm:ss";
		}
		return date;
	}

	public ArrayList<String> getEventSNByPortPID(int deviceId, String csum)
			throws RemoteException {
		// Only deviceId goes into the checksum. The sn values are read from event records through
		// EventDao.
		String ssum = Checksum.getCheck("deviceId", deviceId);
		if (!ssum.equals(csum)) {			
			return null;
		}
		EventDao eventDao = new EventDao();
		return eventDao.getEventSNByPortPID(deviceId);
	}

	
	public ArrayList<String> getLogSNByPtid(int deviceId, String csum)
			throws RemoteException {
		// Same check as getEventSNByPortPID, but the sn values are read from work records through
		// WorkDataDao.
		String ssum = Checksum.getCheck("deviceId", deviceId);
		if (!ssum.equals(csum)) {
			return null;
		}
		WorkDataDao workDao = new WorkDataDao();
		return workDao.getLogSNByPtid(deviceId);
	}
}
