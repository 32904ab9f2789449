/*
 * Reads and edits the single row of EMD warning limits through static methods backed by one shared
 * DAO instance.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.dao.bean.DBEmdWarnData;
import cn.com.sellato.data.dao.tools.DBField;

/**
 * The single row of EMD warning limits (EMDWARNDATA).
 */
public class EmdWarnDao extends BaseDao {

	private static final EmdWarnDao dao = new EmdWarnDao();

	public static EMDWarnData getEmdWarnData() {
		EMDWarnData data = dao.queryOne("SELECT MAXTEMP, MINTEMP, MAXHUMIDITY, MINHUMIDITY, MAXSMOG FROM EMDWARNDATA", rs -> {
			EMDWarnData d = new EMDWarnData();
			d.setMaxTemp(rs.getDouble("MAXTEMP"));
			d.setMinTemp(rs.getDouble("MINTEMP"));
			d.setMaxHumidity(rs.getDouble("MAXHUMIDITY"));
			d.setMinHumidity(rs.getDouble("MINHUMIDITY"));
			d.setMaxSmog(rs.getDouble("MAXSMOG"));
			return d;
		});
		// With no row stored, a fresh EMDWarnData is returned instead of null.
		return data == null ? new EMDWarnData() : data;
	}

	/**
	 * Sets one limit. field names a column of EMDWARNDATA in any case (maxTemp = MAXTEMP); any other
	 * name changes nothing and returns false.
	 */
	public static boolean updateData(String field, String value) {
		for (DBField column : new DBEmdWarnData().getFields()) {
			if (column.getName().equalsIgnoreCase(field)) {
				// The column name put into the SQL comes from the DBEmdWarnData field list, never
				// from the caller's text. The UPDATE has no WHERE, so it sets every row, which
				// here is the single one.
				return dao.executeCount("UPDATE EMDWARNDATA SET " + column.getName() + "=?", value) > 0;
			}
		}
		return false;
	}
}
