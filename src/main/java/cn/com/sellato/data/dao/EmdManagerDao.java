/*
 * Manages EMD message definitions, the links from an EMD node to a message, and the readings each
 * EMD records. A message is keyed by MESSAGEID and carries its own node, while a link is keyed by
 * EMDID and NODE. The message ID also serves as event ID, so the cleanup methods remove a
 * message's rows from event_config and EVENTSRECORD.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EmdInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * EMD alarm messages (EMDINFO), the node-to-message links (EMDCONFIG) and the recorded readings
 * (EMDDATA).
 */
public class EmdManagerDao extends BaseDao {

	/**
	 * Reads columns by name, so any query passed to it must return MESSAGEID, LEVEL, NODE and
	 * MESSAGE.
	 */
	private static EmdInfo toInfo(ResultSet rs) throws SQLException {
		EmdInfo info = new EmdInfo();
		info.setMessageId(rs.getString("MESSAGEID"));
		info.setLevel(rs.getInt("LEVEL"));
		info.setNode(rs.getInt("NODE"));
		info.setMessage(rs.getString("MESSAGE"));
		return info;
	}

	private static EmdConfig toConfig(ResultSet rs) throws SQLException {
		EmdConfig config = new EmdConfig();
		config.setEmdId(rs.getString("EMDID"));
		config.setNode(rs.getInt("NODE"));
		config.setMessageId(rs.getString("MESSAGEID"));
		return config;
	}

	// EMDINFO

	public boolean insertEmdInfo(EmdInfo info) {
		return execute("INSERT INTO EMDINFO(MESSAGEID, LEVEL, NODE, MESSAGE) VALUES(?,?,?,?)", info.getMessageId(),
				info.getLevel(), info.getNode(), info.getMessage());
	}

	public boolean updateEmdInfo(EmdInfo info) {
		// False when no row has the message ID; the ID itself cannot be changed here.
		return executeCount("UPDATE EMDINFO SET LEVEL=?, NODE=?, MESSAGE=? WHERE MESSAGEID=?", info.getLevel(),
				info.getNode(), info.getMessage(), info.getMessageId()) > 0;
	}

	public boolean deleteEmdInfo(String messageId) {
		return executeCount("DELETE FROM EMDINFO WHERE MESSAGEID=?", messageId) > 0;
	}

	public boolean deleteAllEmdInfo() {
		return execute("DELETE FROM EMDINFO");
	}

	public ArrayList<EmdInfo> selectEmdInfo() {
		return query("SELECT * FROM EMDINFO ORDER BY MESSAGEID", EmdManagerDao::toInfo);
	}

	public ArrayList<EmdInfo> selectALLEMDINFO() {
		return selectEmdInfo();
	}

	/** The messages defined for the node. */
	public ArrayList<EmdInfo> selectEmdInfoInConfig(int node) {
		// Matches EMDINFO.NODE, not EMDCONFIG, so a message is listed even if no EMD links it.
		return query("SELECT * FROM EMDINFO WHERE NODE=? ORDER BY MESSAGEID", EmdManagerDao::toInfo, node);
	}

	/** Whether a node of some EMD is linked to the message. */
	public boolean infoisUsed(String messageId) {
		Integer n = queryOne("SELECT COUNT(*) FROM EMDCONFIG WHERE MESSAGEID=?", rs -> rs.getInt(1), messageId);
		// A null count is read as unused.
		return n != null && n > 0;
	}

	/** Removes the event settings of a deleted message (its ID is the event ID). */
	public boolean deleteEventConfig(String messageId) {
		return execute("DELETE FROM event_config WHERE EVENTID=?", messageId);
	}

	/** Removes the recorded events of a deleted message. */
	public boolean deleteEventRecord(String messageId) {
		return execute("DELETE FROM EVENTSRECORD WHERE EVENTID=?", messageId);
	}

	// EMDCONFIG

	public boolean insertEmdConfig(EmdConfig config) {
		return execute("INSERT INTO EMDCONFIG(EMDID, NODE, MESSAGEID) VALUES(?,?,?)", config.getEmdId(),
				config.getNode(), config.getMessageId());
	}

	public boolean updateEmdConfig(EmdConfig config) {
		// Only the message of an existing link changes; EMDID and NODE pick the row and stay as
		// they are, and false means no such link.
		return executeCount("UPDATE EMDCONFIG SET MESSAGEID=? WHERE EMDID=? AND NODE=?", config.getMessageId(),
				config.getEmdId(), config.getNode()) > 0;
	}

	public boolean deleteEmdConfig(String emdId, int node) {
		return executeCount("DELETE FROM EMDCONFIG WHERE EMDID=? AND NODE=?", emdId, node) > 0;
	}

	public boolean deleteAllEmdConfig() {
		return execute("DELETE FROM EMDCONFIG");
	}

	public ArrayList<EmdConfig> selectEmdConfig() {
		return query("SELECT * FROM EMDCONFIG ORDER BY EMDID, NODE", EmdManagerDao::toConfig);
	}

	public ArrayList<EmdConfig> selectALLEMDCONFIG() {
		return selectEmdConfig();
	}

	/** The messages tied to the EMD's nodes, each with the node of its EMDCONFIG link. */
	public ArrayList<EmdInfo> selectEmdInfoOfEmd(String emdId) {
		// The node comes from the link rather than from EMDINFO, and toInfo reads it through the
		// NODE label; links whose message is missing are dropped by the inner join.
		return query("SELECT i.MESSAGEID, i.LEVEL, c.NODE, i.MESSAGE FROM EMDCONFIG c JOIN EMDINFO i ON i.MESSAGEID=c.MESSAGEID "
				+ "WHERE c.EMDID=? ORDER BY c.NODE", EmdManagerDao::toInfo, emdId);
	}

	public ArrayList<String> selectEmdIdsInConfig() {
		return query("SELECT DISTINCT EMDID FROM EMDCONFIG ORDER BY EMDID", rs -> rs.getString(1));
	}

	// EMDDATA

	/** Readings of the EMD recorded from start to end, oldest first. */
	public ArrayList<EmdData> selectEmdData(Date start, Date end, String emdId) {
		// Both ends are inclusive, and F_RECNO orders readings that share a time.
		return query("SELECT * FROM EMDDATA WHERE EMDID=? AND RECORDTIME>=? AND RECORDTIME<=? ORDER BY RECORDTIME, F_RECNO",
				rs -> {
					EmdData data = new EmdData();
					data.setF_recno(rs.getInt("F_RECNO"));
					data.setEmdId(rs.getString("EMDID"));
					data.setRecordTime(toDate(rs.getTimestamp("RECORDTIME")));
					data.setTemperature(rs.getDouble("TEMPERATURE"));
					data.setHumidity(rs.getDouble("HUMIDITY"));
					data.setSmog(rs.getDouble("SMOG"));
					return data;
				}, emdId, start, end);
	}

	/** Records the readings, stamped with the present time. */
	public boolean insertEmdData(EmdData data) {
		// Any record time on the bean is ignored; the stored time is the moment this runs.
		return execute("INSERT INTO EMDDATA(EMDID, RECORDTIME, TEMPERATURE, HUMIDITY, SMOG) VALUES(?,?,?,?,?)",
				data.getEmdId(), new Date(), data.getTemperature(), data.getHumidity(), data.getSmog());
	}

	public boolean deleteEmdData(int f_recno) {
		// False when no row has that key.
		return executeCount("DELETE FROM EMDDATA WHERE F_RECNO=?", f_recno) > 0;
	}
}
