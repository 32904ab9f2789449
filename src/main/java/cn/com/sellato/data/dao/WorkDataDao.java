/*
 * Records one device status sample as a WORKDATA row plus one row each in WORKDATA_INPUT,
 * WORKDATA_OUTPUT and WORKDATA_BYPASS, all pointing back to it through WORKID, and reads them
 * again with one left-joined query. Log reads return the raw samples of a half-open time range.
 * Chart reads take the same rows, bucket them with truncate and collapse each bucket with average.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.tools.DBManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The recorded device status: WORKDATA and its WORKDATA_INPUT, WORKDATA_OUTPUT and WORKDATA_BYPASS
 * rows (WORKID = F_RECNO). Uses DBManager's work-info connection, as the recording thread writes
 * while the services read.
 */
public class WorkDataDao extends BaseDao {

	/**
	 * Shared column list. Callers that join DEVICE append ", d.PTID" right after it, then FROM.
	 */
	private static final String SELECT = "SELECT w.F_RECNO, w.DEVICEID, w.SN, w.CURRENTTIME, w.WORKMODE, w.BATTERYVOLTAGE, "
			+ "w.BATTERYCAPACITY, w.BATTERYREMAINTIME, w.TEMPERATURE, w.OUTPUTLOADPERCENT, "
			+ "i.INPUTVOLTAGE, i.INPUTVOLTAGES, i.INPUTVOLTAGET, i.INPUTFREQUENCY, "
			+ "o.OUTPUTVOLTAGE, o.OUTPUTVOLTAGES, o.OUTPUTVOLTAGET, o.OUTPUTFREQUENCY, o.OUTPUTCURRENT, o.LOADLEVEL, "
			+ "b.BYPASSVOLTAGE, b.BYPASSVOLTAGES, b.BYPASSVOLTAGET, b.BYPASSFREQUENCY";

	/**
	 * The left joins keep a WORKDATA row even when a child row is missing. Its child columns then
	 * come back NULL, and text turns them into empty strings.
	 */
	private static final String FROM = " FROM WORKDATA w LEFT JOIN WORKDATA_INPUT i ON i.WORKID=w.F_RECNO "
			+ "LEFT JOIN WORKDATA_OUTPUT o ON o.WORKID=w.F_RECNO LEFT JOIN WORKDATA_BYPASS b ON b.WORKID=w.F_RECNO ";

	/**
	 * F_RECNO breaks ties between samples stamped with the same time, so the row order is stable,
	 * and with it the last row of each chart bucket.
	 */
	private static final String ORDER = " ORDER BY w.CURRENTTIME, w.F_RECNO";

	/** The text values a chart averages over a period. */
	private static final List<Value> VALUES = Arrays.asList(
			new Value(WorkInfo::getInputVoltage, WorkInfo::setInputVoltage),
			new Value(WorkInfo::getInputVoltageS, WorkInfo::setInputVoltageS),
			new Value(WorkInfo::getInputVoltageT, WorkInfo::setInputVoltageT),
			new Value(WorkInfo::getInputFrequency, WorkInfo::setInputFrequency),
			new Value(WorkInfo::getOutputVoltage, WorkInfo::setOutputVoltage),
			new Value(WorkInfo::getOutputVoltageS, WorkInfo::setOutputVoltageS),
			new Value(WorkInfo::getOutputVoltageT, WorkInfo::setOutputVoltageT),
			new Value(WorkInfo::getOutputFrequency, WorkInfo::setOutputFrequency),
			new Value(WorkInfo::getOutputCurrent, WorkInfo::setOutputCurrent),
			new Value(WorkInfo::getLoadLevel, WorkInfo::setLoadLevel),
			new Value(WorkInfo::getOutputLoadPercent, WorkInfo::setOutputLoadPercent),
			new Value(WorkInfo::getBypassVoltage, WorkInfo::setBypassVoltage),
			new Value(WorkInfo::getBypassVoltageS, WorkInfo::setBypassVoltageS),
			new Value(WorkInfo::getBypassVoltageT, WorkInfo::setBypassVoltageT),
			new Value(WorkInfo::getBypassFrequency, WorkInfo::setBypassFrequency),
			new Value(WorkInfo::getTemperature, WorkInfo::setTemperature),
			new Value(WorkInfo::getBatteryVoltage, WorkInfo::setBatteryVoltage),
			new Value(w -> String.valueOf(w.getBatteryCapacity()), (w, v) -> w.setBatteryCapacity((int) Math.round(Double.parseDouble(v)))),
			new Value(w -> String.valueOf(w.getBatteryRemainTime()), (w, v) -> w.setBatteryRemainTime((int) Math.round(Double.parseDouble(v)))));

	/**
	 * Pairs a WorkInfo getter with its setter so that average treats every averaged property the
	 * same way. WORKMODE is absent from VALUES and is copied from the last row instead. For the
	 * two integer properties, the setter parses the mean and rounds it, so capacities 80 and 85
	 * average to 82.5 and are stored as 83.
	 */
	private static class Value {
		final Function<WorkInfo, String> getter;
		final BiConsumer<WorkInfo, String> setter;

		Value(Function<WorkInfo, String> getter, BiConsumer<WorkInfo, String> setter) {
			this.getter = getter;
			this.setter = setter;
		}
	}

	@Override
	protected Connection getConnection() {
		return DBManager.getWorkinfoConnection();
	}

	/**
	 * Maps SQL NULL, including the NULLs a missing joined row gives, to "", so these text
	 * properties are never null.
	 */
	private static String text(ResultSet rs, String column) throws SQLException {
		String s = rs.getString(column);
		return s == null ? "" : s;
	}

	private static WorkInfo toWork(ResultSet rs) throws SQLException {
		WorkInfo info = new WorkInfo();
		info.setFirst(false);
		info.setF_recno(rs.getInt("F_RECNO"));
		info.setDeviceId(rs.getInt("DEVICEID"));
		info.setSn(rs.getString("SN"));
		info.setCurrentTime(toDate(rs.getTimestamp("CURRENTTIME")));
		info.setWorkMode(text(rs, "WORKMODE"));
		info.setBatteryVoltage(text(rs, "BATTERYVOLTAGE"));
		info.setBatteryCapacity(rs.getInt("BATTERYCAPACITY"));
		info.setBatteryRemainTime(rs.getInt("BATTERYREMAINTIME"));
		info.setTemperature(text(rs, "TEMPERATURE"));
		info.setOutputLoadPercent(text(rs, "OUTPUTLOADPERCENT"));
		info.setInputVoltage(text(rs, "INPUTVOLTAGE"));
		info.setInputVoltageS(text(rs, "INPUTVOLTAGES"));
		info.setInputVoltageT(text(rs, "INPUTVOLTAGET"));
		info.setInputFrequency(text(rs, "INPUTFREQUENCY"));
		info.setOutputVoltage(text(rs, "OUTPUTVOLTAGE"));
		info.setOutputVoltageS(text(rs, "OUTPUTVOLTAGES"));
		info.setOutputVoltageT(text(rs, "OUTPUTVOLTAGET"));
		info.setOutputFrequency(text(rs, "OUTPUTFREQUENCY"));
		info.setOutputCurrent(text(rs, "OUTPUTCURRENT"));
		info.setLoadLevel(text(rs, "LOADLEVEL"));
		info.setBypassVoltage(text(rs, "BYPASSVOLTAGE"));
		info.setBypassVoltageS(text(rs, "BYPASSVOLTAGES"));
		info.setBypassVoltageT(text(rs, "BYPASSVOLTAGET"));
		info.setBypassFrequency(text(rs, "BYPASSFREQUENCY"));
		return info;
	}

	/** Records the device's current status, stamped with the present time. */
	public boolean insertWorkData(WorkInfo info) {
		// The sample is stamped with the present time, not with any time the bean carries. The
		// generated F_RECNO becomes the WORKID of the three child rows.
		int id = insert("INSERT INTO WORKDATA(DEVICEID, SN, CURRENTTIME, WORKMODE, BATTERYVOLTAGE, BATTERYCAPACITY, "
				+ "BATTERYREMAINTIME, TEMPERATURE, OUTPUTLOADPERCENT) VALUES(?,?,?,?,?,?,?,?,?)",
				info.getDeviceId(), info.getSn(), new Date(), info.getWorkMode(), info.getBatteryVoltage(),
				info.getBatteryCapacity(), info.getBatteryRemainTime(), info.getTemperature(), info.getOutputLoadPercent());
		if (id <= 0) {
			return false;
		}
		// The non-short-circuit & runs all three child inserts even after one fails. The result is
		// true only if every insert succeeds, and rows already written stay in place.
		return execute("INSERT INTO WORKDATA_INPUT(WORKID, INPUTVOLTAGE, INPUTVOLTAGES, INPUTVOLTAGET, INPUTFREQUENCY) VALUES(?,?,?,?,?)",
				id, info.getInputVoltage(), info.getInputVoltageS(), info.getInputVoltageT(), info.getInputFrequency())
				& execute("INSERT INTO WORKDATA_OUTPUT(WORKID, OUTPUTVOLTAGE, OUTPUTVOLTAGES, OUTPUTVOLTAGET, OUTPUTFREQUENCY, "
						+ "OUTPUTCURRENT, LOADLEVEL) VALUES(?,?,?,?,?,?,?)", id, info.getOutputVoltage(), info.getOutputVoltageS(),
						info.getOutputVoltageT(), info.getOutputFrequency(), info.getOutputCurrent(), info.getLoadLevel())
				& execute("INSERT INTO WORKDATA_BYPASS(WORKID, BYPASSVOLTAGE, BYPASSVOLTAGES, BYPASSVOLTAGET, BYPASSFREQUENCY) VALUES(?,?,?,?,?)",
						id, info.getBypassVoltage(), info.getBypassVoltageS(), info.getBypassVoltageT(), info.getBypassFrequency());
	}

	// logs: every row from start (inclusive) to end (exclusive)

	public ArrayList<WorkInfo> getWorkDatas(Date start, Date end, int deviceId) {
		// The range is half-open, so a sample stamped exactly at end belongs to the next range and
		// adjacent ranges never share a row.
		return query(SELECT + FROM + "WHERE w.DEVICEID=? AND w.CURRENTTIME>=? AND w.CURRENTTIME<?" + ORDER,
				WorkDataDao::toWork, deviceId, start, end);
	}

	/** As getWorkDatas, each row with the PTID of its device. */
	public ArrayList<WorkInfo> getWorkDatasByPtid(Date start, Date end, int deviceId) {
		// DEVICE is left-joined, so samples whose DEVICEID has no DEVICE row still come back, with
		// a null PTID.
		return query(SELECT + ", d.PTID" + FROM + "LEFT JOIN DEVICE d ON d.F_RECNO=w.DEVICEID "
				+ "WHERE w.DEVICEID=? AND w.CURRENTTIME>=? AND w.CURRENTTIME<?" + ORDER, WorkDataDao::toWorkWithPtid,
				deviceId, start, end);
	}

	/** As getWorkDatasByPtid, only the rows recorded under the serial number sn. */
	public ArrayList<WorkInfo> getWorkDatasByPtid_SN(Date start, Date end, int deviceId, String sn) {
		return query(SELECT + ", d.PTID" + FROM + "LEFT JOIN DEVICE d ON d.F_RECNO=w.DEVICEID "
				+ "WHERE w.DEVICEID=? AND w.SN=? AND w.CURRENTTIME>=? AND w.CURRENTTIME<?" + ORDER,
				WorkDataDao::toWorkWithPtid, deviceId, sn, start, end);
	}

	private static WorkInfo toWorkWithPtid(ResultSet rs) throws SQLException {
		WorkInfo info = toWork(rs);
		info.setPtid(rs.getString("PTID"));
		return info;
	}

	/** The serial numbers the device's data were recorded under. */
	public ArrayList<String> getLogSNByPtid(int deviceId) {
		// Null and empty serial numbers are left out, and each remaining one appears once, sorted.
		return query("SELECT DISTINCT SN FROM WORKDATA WHERE DEVICEID=? AND SN IS NOT NULL AND SN<>'' ORDER BY SN",
				rs -> rs.getString(1), deviceId);
	}

	// charts: one averaged row per month of the year, day of the month, hour of the day or minute of the hour

	/** One row per month of the year. */
	public ArrayList<WorkInfo> getWorkDatasByYear(int year, int deviceId) {
		return getWorkDatasByYear_SN(year, deviceId, null);
	}

	public ArrayList<WorkInfo> getWorkDatasByYear_SN(int year, int deviceId, String sn) {
		// Calendar.JANUARY is 0, so the period runs from 1 January 00:00 of year up to 1 January
		// of the next year.
		return chart(period(year, Calendar.JANUARY, 1, 0), Calendar.YEAR, Calendar.MONTH, deviceId, sn);
	}

	/** One row per day of the month; month counts from 1 (January). */
	public ArrayList<WorkInfo> getWorkDatasByMonth(int year, int month, int deviceId) {
		return getWorkDatasByMonth_SN(year, month, deviceId, null);
	}

	public ArrayList<WorkInfo> getWorkDatasByMonth_SN(int year, int month, int deviceId, String sn) {
		// Calendar months count from 0, hence month - 1. For example, month 3 gives Calendar.MARCH
		// and the period runs from 1 March to 1 April.
		return chart(period(year, month - 1, 1, 0), Calendar.MONTH, Calendar.DAY_OF_MONTH, deviceId, sn);
	}

	/** One row per hour of the day of queryDate. */
	public ArrayList<WorkInfo> getWorkDatasByDay(Date queryDate, int deviceId) {
		return getWorkDatasByDay_SN(queryDate, deviceId, null);
	}

	public ArrayList<WorkInfo> getWorkDatasByDay_SN(Date queryDate, int deviceId, String sn) {
		return chart(day(queryDate, 0), Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, deviceId, sn);
	}

	/** One row per minute of the hour (0-23) of the day of queryDate. */
	public ArrayList<WorkInfo> getWorkDatasByHour(Date queryDate, int hour, int deviceId) {
		return getWorkDatasByHour_SN(queryDate, hour, deviceId, null);
	}

	public ArrayList<WorkInfo> getWorkDatasByHour_SN(Date queryDate, int hour, int deviceId, String sn) {
		return chart(day(queryDate, hour), Calendar.HOUR_OF_DAY, Calendar.MINUTE, deviceId, sn);
	}

	/**
	 * clear() resets every field first, so minutes, seconds and milliseconds are 0 and the start
	 * lies exactly on the period boundary.
	 */
	private static Calendar period(int year, int month, int day, int hour) {
		Calendar ca = Calendar.getInstance();
		ca.clear();
		ca.set(year, month, day, hour, 0, 0);
		return ca;
	}

	/**
	 * Keeps only the year, month and day of date, read in the default time zone, and puts hour in
	 * place of its time of day.
	 */
	private static Calendar day(Date date, int hour) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		return period(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), hour);
	}

	/**
	 * The rows of the period starting at start and lasting one unit of span, averaged per unit of
	 * step; sn null means every serial number.
	 */
	private ArrayList<WorkInfo> chart(Calendar start, int span, int step, int deviceId, String sn) {
		// Cloning leaves start unchanged. Adding one unit of span gives the exclusive end, with
		// Calendar carrying over month and year ends, so December ends on 1 January.
		Calendar end = (Calendar) start.clone();
		end.add(span, 1);
		ArrayList<WorkInfo> rows = sn == null
				? getWorkDatas(start.getTime(), end.getTime(), deviceId)
				: query(SELECT + FROM + "WHERE w.DEVICEID=? AND w.SN=? AND w.CURRENTTIME>=? AND w.CURRENTTIME<?" + ORDER,
						WorkDataDao::toWork, deviceId, sn, start.getTime(), end.getTime());
		// Rows arrive sorted by time and LinkedHashMap keeps first-seen order, so buckets come out
		// in time order. Only buckets holding a sample appear, and a period without data yields no
		// row.
		Map<Long, List<WorkInfo>> groups = new LinkedHashMap<Long, List<WorkInfo>>();
		Calendar ca = Calendar.getInstance();
		for (WorkInfo row : rows) {
			ca.setTime(row.getCurrentTime());
			// For example, in getWorkDatasByDay, samples at 10:05 and 10:40 both truncate to
			// 10:00:00.000, share a key and become one averaged row stamped 10:00.
			truncate(ca, step);
			groups.computeIfAbsent(ca.getTimeInMillis(), k -> new ArrayList<WorkInfo>()).add(row);
		}
		ArrayList<WorkInfo> result = new ArrayList<WorkInfo>();
		for (Map.Entry<Long, List<WorkInfo>> group : groups.entrySet()) {
			result.add(average(new Date(group.getKey()), group.getValue()));
		}
		return result;
	}

	/** Clears the fields of ca finer than step. */
	private static void truncate(Calendar ca, int step) {
		// Fields are cleared from the finest upward, and each check returns once everything at and
		// above step remains. A step of MONTH falls through to the end and also sets the day to
		// the 1st.
		ca.set(Calendar.MILLISECOND, 0);
		ca.set(Calendar.SECOND, 0);
		if (step == Calendar.MINUTE) {
			return;
		}
		ca.set(Calendar.MINUTE, 0);
		if (step == Calendar.HOUR_OF_DAY) {
			return;
		}
		ca.set(Calendar.HOUR_OF_DAY, 0);
		if (step == Calendar.DAY_OF_MONTH) {
			return;
		}
		ca.set(Calendar.DAY_OF_MONTH, 1);
	}

	/**
	 * One row for the period: the last row's identity and work mode, each value the mean of the
	 * rows' numeric readings (to two decimals), or the last reading when none is numeric.
	 */
	private static WorkInfo average(Date time, List<WorkInfo> rows) {
		// The last row is the latest sample of the bucket. Its F_RECNO, device, serial number and
		// work mode stand for the whole bucket, while its time is replaced by the bucket start.
		WorkInfo last = rows.get(rows.size() - 1);
		WorkInfo info = new WorkInfo();
		info.setFirst(false);
		info.setF_recno(last.getF_recno());
		info.setDeviceId(last.getDeviceId());
		info.setSn(last.getSn());
		info.setWorkMode(last.getWorkMode());
		info.setCurrentTime(time);
		for (Value value : VALUES) {
			double sum = 0;
			int n = 0;
			for (WorkInfo row : rows) {
				try {
					// A reading that is not a number, such as the "" that text gives for NULL,
					// throws NumberFormatException and is not counted.
					sum += Double.parseDouble(value.getter.apply(row).trim());
					n++;
				} catch (NumberFormatException e) {
				}
			}
			// Rounds the mean to two decimals. For example, readings "49.9", "50.0" and "50.2"
			// have a mean of 50.0333; times 100 that rounds to 5003, giving "50.03". When no
			// reading parses, the last row's text is kept.
			value.setter.accept(info, n > 0 ? String.valueOf(Math.round(sum / n * 100) / 100.0) : value.getter.apply(last));
		}
		return info;
	}

	/** Deletes a recorded row with its input, output and bypass values. */
	public boolean removeWork(int workId) {
		// & binds more loosely than >, so the last operand is the count test. All four deletes
		// run, child rows first, and the result is true only when each succeeds and a WORKDATA row
		// was actually removed.
		return execute("DELETE FROM WORKDATA_INPUT WHERE WORKID=?", workId)
				& execute("DELETE FROM WORKDATA_OUTPUT WHERE WORKID=?", workId)
				& execute("DELETE FROM WORKDATA_BYPASS WHERE WORKID=?", workId)
				& executeCount("DELETE FROM WORKDATA WHERE F_RECNO=?", workId) > 0;
	}

	/** Keeps the limit newest rows and deletes the older ones. */
	public boolean limitRecord(int limit) {
		// With rows ordered newest first, LIMIT limit,1 skips the limit newest rows and returns
		// the next F_RECNO; for a limit of 1000 that is the 1001st newest. A null result means
		// there are at most limit rows, so nothing is deleted.
		Integer last = queryOne("SELECT F_RECNO FROM WORKDATA ORDER BY F_RECNO DESC LIMIT ?,1", rs -> rs.getInt(1), limit);
		if (last == null) {
			return true;
		}
		// Deletes that row and every row with a smaller number, children first. As in removeWork,
		// every delete runs and all must succeed.
		return execute("DELETE FROM WORKDATA_INPUT WHERE WORKID<=?", last)
				& execute("DELETE FROM WORKDATA_OUTPUT WHERE WORKID<=?", last)
				& execute("DELETE FROM WORKDATA_BYPASS WHERE WORKID<=?", last)
				& execute("DELETE FROM WORKDATA WHERE F_RECNO<=?", last);
	}
}
