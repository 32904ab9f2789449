/*
 * Stores and reads the event log, one row per occurrence with device, serial number, event ID,
 * level, message and time. Reads filter by device and a half-open time range, optionally by serial
 * number, and countEventRecord groups the same range by event ID. limitRecord trims the log to its
 * newest rows by key.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.EventInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The recorded events (EVENTSRECORD).
 */
public class EventDao extends BaseDao {

	private static EventInfo toEvent(ResultSet rs) throws SQLException {
		EventInfo info = new EventInfo();
		info.setF_recno(rs.getInt("F_RECNO"));
		info.setDeviceId(rs.getInt("DEVICEID"));
		info.setSn(rs.getString("SN"));
		info.setEventId(rs.getString("EVENTID"));
		info.setLevel(rs.getInt("LEVEL"));
		info.setMessage(rs.getString("MESSAGE"));
		info.setEventTime(toDate(rs.getTimestamp("EVENTTIME")));
		return info;
	}

	/** Inserts with the event's own F_RECNO (restoring a backup). */
	public boolean exportEventRecord(EventInfo info) {
		return execute("INSERT INTO EVENTSRECORD(F_RECNO, DEVICEID, SN, EVENTID, LEVEL, MESSAGE, EVENTTIME) VALUES(?,?,?,?,?,?,?)",
				info.getF_recno(), info.getDeviceId(), info.getSn(), info.getEventId(), info.getLevel(), info.getMessage(),
				info.getEventTime());
	}

	public ArrayList<EventInfo> selectAllEventRecord() {
		return query("SELECT * FROM EVENTSRECORD ORDER BY F_RECNO", EventDao::toEvent);
	}

	/** The serial numbers the device's events were recorded under. */
	public ArrayList<String> getEventSNByPortPID(int deviceId) {
		// NULL and empty serial numbers are left out.
		return query("SELECT DISTINCT SN FROM EVENTSRECORD WHERE DEVICEID=? AND SN IS NOT NULL AND SN<>'' ORDER BY SN",
				rs -> rs.getString(1), deviceId);
	}

	public boolean removeEventRecord(int f_recno) {
		return executeCount("DELETE FROM EVENTSRECORD WHERE F_RECNO=?", f_recno) > 0;
	}

	public boolean removeAllEventRecord() {
		return execute("DELETE FROM EVENTSRECORD");
	}

	/** Keeps the limit newest events and deletes the older ones. */
	public boolean limitRecord(int limit) {
		// LIMIT ?,1 skips the limit highest keys and returns the next one, the newest row to drop.
		// E.g. keys 1 to 10 with limit 3 skip 10, 9, 8 and return 7, so rows 1 to 7 are deleted;
		// with limit rows or fewer nothing is found.
		Integer last = queryOne("SELECT F_RECNO FROM EVENTSRECORD ORDER BY F_RECNO DESC LIMIT ?,1", rs -> rs.getInt(1), limit);
		// Null means there is nothing to trim, which counts as success.
		return last == null || execute("DELETE FROM EVENTSRECORD WHERE F_RECNO<=?", last);
	}

	public boolean addEventRecord(EventInfo info) {
		return execute("INSERT INTO EVENTSRECORD(DEVICEID, SN, EVENTID, LEVEL, MESSAGE, EVENTTIME) VALUES(?,?,?,?,?,?)",
				info.getDeviceId(), info.getSn(), info.getEventId(), info.getLevel(), info.getMessage(), info.getEventTime());
	}

	/** The device's events in [start, end), newest first; only those of serial number sn unless it is null. */
	public ArrayList<EventInfo> selectEventRecord(Date start, Date end, int deviceId, String sn) {
		// EVENTTIME<? leaves out the end instant, so back-to-back ranges never list an event
		// twice.
		String sql = "SELECT * FROM EVENTSRECORD WHERE DEVICEID=? AND EVENTTIME>=? AND EVENTTIME<?";
		if (sn == null) {
			// Events with the same time are ordered newest key first.
			return query(sql + " ORDER BY EVENTTIME DESC, F_RECNO DESC", EventDao::toEvent, deviceId, start, end);
		}
		return query(sql + " AND SN=? ORDER BY EVENTTIME DESC, F_RECNO DESC", EventDao::toEvent, deviceId, start, end, sn);
	}

	/** Number of the device's events in [start, end) by event ID; only those of serial number sn unless it is null. */
	public Map<String, Integer> countEventRecord(Date start, Date end, int deviceId, String sn) {
		String sql = "SELECT EVENTID, COUNT(*) FROM EVENTSRECORD WHERE DEVICEID=? AND EVENTTIME>=? AND EVENTTIME<?";
		ArrayList<Object[]> rows;
		if (sn == null) {
			rows = query(sql + " GROUP BY EVENTID ORDER BY EVENTID", rs -> new Object[] { rs.getString(1), rs.getInt(2) },
					deviceId, start, end);
		} else {
			rows = query(sql + " AND SN=? GROUP BY EVENTID ORDER BY EVENTID",
					rs -> new Object[] { rs.getString(1), rs.getInt(2) }, deviceId, start, end, sn);
		}
		// LinkedHashMap keeps the query's event ID order, and an event ID with no rows in the
		// range is absent rather than mapped to 0.
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Object[] row : rows) {
			counts.put((String) row[0], (Integer) row[1]);
		}
		return counts;
	}
}
