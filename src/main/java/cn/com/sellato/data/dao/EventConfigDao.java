/*
 * Loads and saves per-device event handling settings keyed by EVENTID and DEVICEID. toEvent reads
 * a row as stored; for display, toSettings adds lists of all configured mail receivers and mobile
 * numbers, marking those stored in EMAILSTR and MOBILESTR. Insert and update share one value array
 * whose last two entries are the key, so the column order of both statements must follow values.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.utilities.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The event_config table: how each event of each device is handled.
 */
public class EventConfigDao extends BaseDao {

	/**
	 * Shared by every select so that toEvent finds each column it reads.
	 */
	private static final String COLUMNS = "EVENTID, DEVICEID, RECORDMETHOD, WARNINGMETHOD, BROADCASTMETHOD, SCRIPTMETHOD, "
			+ "BUZZERMETHOD, SHUTDOWNMETHOD, WAKEUPMETHOD, DIALOGMETHOD, BUZZERSTR, BEFORETIME, DELAYTIME, INTERVALTIME, "
			+ "SHUTDOWNCAPACITY, LOADLIMIT, EMAILSTR, MOBILESTR";

	/** The row as stored: the selections hold only the chosen receivers. */
	private static EletricEvent toEvent(ResultSet rs) throws SQLException {
		EletricEvent event = new EletricEvent(rs.getString("EVENTID"));
		event.setDeviceId(rs.getInt("DEVICEID"));
		// Each method flag is stored as a number, and only 1 reads as on.
		event.setRecordMethod(rs.getInt("RECORDMETHOD") == 1);
		event.setWarningMethod(rs.getInt("WARNINGMETHOD") == 1);
		event.setBroadcastMethod(rs.getInt("BROADCASTMETHOD") == 1);
		event.setScriptMethod(rs.getInt("SCRIPTMETHOD") == 1);
		event.setBuzzerMethod(rs.getInt("BUZZERMETHOD") == 1);
		event.setShutdownMethod(rs.getInt("SHUTDOWNMETHOD") == 1);
		event.setWakeupMethod(rs.getInt("WAKEUPMETHOD") == 1);
		event.setDialogMethod(rs.getInt("DIALOGMETHOD") == 1);
		// A NULL BUZZERSTR becomes an empty string, while EMAILSTR and MOBILESTR are kept as read,
		// NULL included.
		event.setBuzzerStr(rs.getString("BUZZERSTR") == null ? "" : rs.getString("BUZZERSTR"));
		event.setBeforeTime(rs.getInt("BEFORETIME"));
		event.setDelayTime(rs.getInt("DELAYTIME"));
		event.setIntervalTime(rs.getInt("INTERVALTIME"));
		event.setShutdownCapacity(rs.getInt("SHUTDOWNCAPACITY"));
		event.setLoadLimit(rs.getInt("LOADLIMIT"));
		event.setEmailStr(rs.getString("EMAILSTR"));
		event.setMobileStr(rs.getString("MOBILESTR"));
		return event;
	}

	/**
	 * The row for display: every configured mail receiver and mobile number, those of the event
	 * selected.
	 */
	private static EletricEvent toSettings(ResultSet rs) throws SQLException {
		EletricEvent event = toEvent(rs);
		fillSelections(event, rs.getString("EMAILSTR"), rs.getString("MOBILESTR"));
		return event;
	}

	private static void fillSelections(EletricEvent event, String emailStr, String mobileStr) {
		// The offered receivers come from the configuration, not the row, so a stored address that
		// is no longer configured gets no entry, though the raw string keeps it. E.g. receivers
		// "a,b" and stored "b,c" give a unselected, b selected, and nothing for c.
		List<String> mails = StringUtils.split(emailStr, ",");
		List<EmailSelection> emailSelections = new ArrayList<EmailSelection>();
		for (String mail : StringUtils.split(Config.getString("EmailInfo_recievers"), ",")) {
			EmailSelection selection = new EmailSelection(mail);
			selection.setSelected(mails.contains(mail));
			emailSelections.add(selection);
		}
		List<String> mobiles = StringUtils.split(mobileStr, ",");
		List<MobileSelection> mobileSelections = new ArrayList<MobileSelection>();
		for (String mobile : StringUtils.split(Config.getString("SmsInfo_mobileNums"), ",")) {
			MobileSelection selection = new MobileSelection(mobile);
			selection.setSelected(mobiles.contains(mobile));
			mobileSelections.add(selection);
		}
		event.setEmailSelections(emailSelections);
		event.setMobileSelections(mobileSelections);
	}

	/**
	 * The key fields come last to match the WHERE EVENTID=? AND DEVICEID=? of setEventConfig;
	 * addEventConfig lists its columns in the same order to reuse this array.
	 */
	private static Object[] values(EletricEvent event) {
		return new Object[] { event.isRecordMethod(), event.isWarningMethod(), event.isBroadcastMethod(),
				event.isScriptMethod(), event.isBuzzerMethod(), event.isShutdownMethod(), event.isWakeupMethod(),
				event.isDialogMethod(), event.getBuzzerStr(), event.getBeforeTime(), event.getDelayTime(),
				event.getIntervalTime(), event.getShutdownCapacity(), event.getLoadLimit(), event.getEmailStr(),
				event.getMobileStr(), event.getEventId(), event.getDeviceId() };
	}

	public boolean addEventConfig(EletricEvent event) {
		return execute("INSERT INTO event_config(RECORDMETHOD, WARNINGMETHOD, BROADCASTMETHOD, SCRIPTMETHOD, BUZZERMETHOD, "
				+ "SHUTDOWNMETHOD, WAKEUPMETHOD, DIALOGMETHOD, BUZZERSTR, BEFORETIME, DELAYTIME, INTERVALTIME, "
				+ "SHUTDOWNCAPACITY, LOADLIMIT, EMAILSTR, MOBILESTR, EVENTID, DEVICEID) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				values(event));
	}

	public boolean setEventConfig(EletricEvent event) {
		// False when no row exists for the event and device; nothing is inserted here.
		return executeCount("UPDATE event_config SET RECORDMETHOD=?, WARNINGMETHOD=?, BROADCASTMETHOD=?, SCRIPTMETHOD=?, "
				+ "BUZZERMETHOD=?, SHUTDOWNMETHOD=?, WAKEUPMETHOD=?, DIALOGMETHOD=?, BUZZERSTR=?, BEFORETIME=?, DELAYTIME=?, "
				+ "INTERVALTIME=?, SHUTDOWNCAPACITY=?, LOADLIMIT=?, EMAILSTR=?, MOBILESTR=? WHERE EVENTID=? AND DEVICEID=?",
				values(event)) > 0;
	}

	public boolean isExistConfig(String eventId, int deviceId) {
		Integer n = queryOne("SELECT COUNT(*) FROM event_config WHERE EVENTID=? AND DEVICEID=?", rs -> rs.getInt(1),
				eventId, deviceId);
		return n != null && n > 0;
	}

	/**
	 * The settings of the event for the device; a new, all-off setting when none is stored.
	 */
	public EletricEvent getEventConfigById(String eventId, int deviceId) {
		EletricEvent event = queryOne("SELECT " + COLUMNS + " FROM event_config WHERE EVENTID=? AND DEVICEID=?",
				EventConfigDao::toSettings, eventId, deviceId);
		// With no stored row, a default event is built with empty receiver strings, so every
		// configured receiver is listed unselected.
		if (event == null) {
			event = new EletricEvent(eventId);
			event.setDeviceId(deviceId);
			fillSelections(event, "", "");
		}
		return event;
	}

	/** The stored settings of the event for each device of deviceIds (IDs joined by commas). */
	public ArrayList<EletricEvent> selectEventConfig(String eventId, String deviceIds) {
		List<String> ids = StringUtils.split(deviceIds, ",");
		// An empty list would produce IN (), which is not valid SQL, so an empty result is
		// returned first.
		if (ids.isEmpty()) {
			return new ArrayList<EletricEvent>();
		}
		// Builds one placeholder per ID, e.g. "3,5,9" gives ?,?,? and the IDs are bound as strings
		// after the event ID.
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			in.append(i == 0 ? "?" : ",?");
		}
		List<Object> params = new ArrayList<Object>();
		params.add(eventId);
		params.addAll(ids);
		// Devices with no stored row are simply absent from the result rather than given defaults.
		return query("SELECT " + COLUMNS + " FROM event_config WHERE EVENTID=? AND DEVICEID IN (" + in
				+ ") ORDER BY DEVICEID", EventConfigDao::toSettings, params.toArray());
	}

	/** Every row as stored, for the backup. */
	public ArrayList<EletricEvent> getEventAllConfig2() {
		// Uses toEvent, so the selection lists are not filled.
		return query("SELECT " + COLUMNS + " FROM event_config ORDER BY EVENTID, DEVICEID", EventConfigDao::toEvent);
	}

	public boolean deleteAllConfig() {
		return execute("DELETE FROM event_config");
	}
}
