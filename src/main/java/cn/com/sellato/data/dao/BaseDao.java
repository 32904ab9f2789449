/*
 * Gives DAO subclasses prepare-bind-run-close helpers over the connection from DBManager.
 * setParams binds arguments by position; execute, executeCount and insert run updates; query and
 * queryOne map result rows through a RowMapper. Each helper closes its statement and result set in
 * finally but never closes the connection, which it leaves to DBManager. Errors are logged with
 * the SQL text and returned as -1, false, an empty list or null instead of being thrown.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.dao.tools.DBManager;
import cn.com.sellato.utilities.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shared statement helpers of the DAOs: every value goes in as a ? parameter.
 */
public class BaseDao {
	protected final static Log logger = new Log();

	protected interface RowMapper<T> {
		T map(ResultSet rs) throws SQLException;
	}

	protected Connection getConnection() {
		return DBManager.getConnection();
	}

	/**
	 * Binds argument i to placeholder i+1, because JDBC numbers parameters from 1. Dates become
	 * Timestamps with their milliseconds kept, Booleans become 1 or 0, and anything else,
	 * including null, goes to setObject.
	 */
	protected void setParams(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p instanceof Date) {
				ps.setTimestamp(i + 1, new Timestamp(((Date) p).getTime()));
			} else if (p instanceof Boolean) {
				ps.setInt(i + 1, ((Boolean) p) ? 1 : 0);
			} else {
				ps.setObject(i + 1, p);
			}
		}
	}

	/** Runs an update; true when it ran without error. */
	protected boolean execute(String sql, Object... params) {
		// executeCount returns -1 only on error, so an update that touches zero rows still counts
		// as success here.
		return executeCount(sql, params) >= 0;
	}

	/** Runs an update and returns the number of rows changed, or -1 on error. */
	protected int executeCount(String sql, Object... params) {
		PreparedStatement ps = null;
		try {
			ps = getConnection().prepareStatement(sql);
			setParams(ps, params);
			return ps.executeUpdate();
		} catch (Exception e) {
			logger.error(sql + " : " + e.getMessage());
			return -1;
		} finally {
			close(ps);
		}
	}

	/** Runs an INSERT and returns the generated key, or -1 on error. */
	protected int insert(String sql, Object... params) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			setParams(ps, params);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// Returns 0 when the statement produced no generated key. Callers such as
			// AreaDao.insertArea treat 0 as failure.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			logger.error(sql + " : " + e.getMessage());
			return -1;
		} finally {
			close(rs, ps);
		}
	}

	protected <T> ArrayList<T> query(String sql, RowMapper<T> mapper, Object... params) {
		ArrayList<T> list = new ArrayList<T>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = getConnection().prepareStatement(sql);
			setParams(ps, params);
			rs = ps.executeQuery();
			while (rs.next()) {
				// If the mapper throws partway, the catch only logs, so the rows mapped so far are
				// still returned.
				list.add(mapper.map(rs));
			}
		} catch (Exception e) {
			logger.error(sql + " : " + e.getMessage());
		} finally {
			close(rs, ps);
		}
		return list;
	}

	/** First row of the query, or null. */
	protected <T> T queryOne(String sql, RowMapper<T> mapper, Object... params) {
		ArrayList<T> list = query(sql, mapper, params);
		// Runs the full query and keeps only the first row. null means no row, an error, or a
		// mapper that returned null.
		return list.isEmpty() ? null : list.get(0);
	}

	protected static Date toDate(Timestamp t) {
		// A null Timestamp passes through as a null Date.
		return t == null ? null : new Date(t.getTime());
	}

	public void close(PreparedStatement ps) {
		close(null, ps);
	}

	/**
	 * Closes the result set before its statement. Each close failure is swallowed, so one failure
	 * does not stop the other close or replace the caller's result.
	 */
	public void close(ResultSet rs, PreparedStatement ps) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
		}
		try {
			if (ps != null) {
				ps.close();
			}
		} catch (Exception e) {
		}
	}
}
