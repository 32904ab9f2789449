/*
 * Defines the RMI queries over stored history: column layouts, communication logs, work charts at
 * four granularities, event statistics and lists, and EMD data. Devices are named by an int
 * deviceId, and each _SN variant takes the same arguments plus an sn String placed just before
 * csum. Removals take a record number.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.WorkInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

public interface HistoryServiceInterface extends Remote {

	/**
	 * Overloaded: this form names the device by deviceId, the next by portName and ptid; both
	 * return HistoryMonitorColumns.
	 */
	HistoryMonitorColumns getMonitorColumns(int deviceId, String csum) throws RemoteException;

	HistoryMonitorColumns getMonitorColumns(String portName, String ptid, String csum) throws RemoteException;

	/**
	 * getColumns exists with and without csum; Java chooses between them by argument count.
	 */
	HistoryDataColumns getColumns(int deviceId, String csum) throws RemoteException;

	HistoryDataColumns getColumns(int deviceId) throws RemoteException;

	ArrayList<WorkInfo> queryCommLogs(Date startDate, Date endDate, int deviceId, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryCommLogs_SN(Date startDate, Date endDate, int deviceId, String sn, String csum) throws RemoteException;

	/**
	 * The chart queries narrow by year, by year and month, by a Date, then by a Date and hour, and
	 * all return WorkInfo lists.
	 */
	ArrayList<WorkInfo> queryWorkYearChart(int year, int deviceId, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryWorkYearChart_SN(int year, int deviceId, String sn, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryWorkMonthChart(int year, int month, int deviceId, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryWorkMonthChart_SN(int year, int month, int deviceId, String sn, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryWorkDayChart(Date queryDate, int deviceId, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryWorkDayChart_SN(Date queryDate, int deviceId, String sn, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryWorkHourChart(Date queryDate, int hour, int deviceId, String csum) throws RemoteException;

	ArrayList<WorkInfo> queryWorkHourChart_SN(Date queryDate, int hour, int deviceId, String sn, String csum) throws RemoteException;

	String removeWorkData(int workId, String csum) throws RemoteException;

	/**
	 * Takes two date spans, A and B, each as a start and an end, so four Dates must come in the
	 * order startA, endA, startB, endB.
	 */
	ArrayList<EventStatis> queryPortEventStatis(Date startADate, Date endADate, Date startBDate, Date endBDate, int deviceId, String csum) throws RemoteException;

	ArrayList<EventInfo> queryPortEvents(Date startDate, Date endDate, int deviceId, String csum) throws RemoteException;

	ArrayList<EventStatis> queryPortEventStatis_SN(Date startADate, Date endADate, Date startBDate, Date endBDate, int deviceId, String sn, String csum) throws RemoteException;

	ArrayList<EventInfo> queryPortEvents_SN(Date startDate, Date endDate, int deviceId, String sn, String csum) throws RemoteException;

	/**
	 * removeWorkData and removeEvent answer with a String, while deleteEmdData answers with a
	 * boolean.
	 */
	String removeEvent(int recordId, String csum) throws RemoteException;

	ArrayList<EmdData> selectEmdData(Date start, Date end, String emdId, String csum) throws RemoteException;

	ArrayList<String> selectEmdids() throws RemoteException;

	boolean deleteEmdData(int f_recno, String csum) throws RemoteException;

	String getDateFormat() throws RemoteException;

	ArrayList<String> getEventSNByPortPID(int deviceId, String csum) throws RemoteException;

	ArrayList<String> getLogSNByPtid(int deviceId, String csum) throws RemoteException;
}
