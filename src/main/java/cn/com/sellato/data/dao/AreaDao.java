/*
 * Reads and writes rows of the AREA table through BaseDao's parameterized helpers, mapping each
 * row to an Area with toArea. Write methods turn BaseDao's counts and generated keys into
 * booleans. Errors never throw: BaseDao logs them, and they reach callers as false, -1 or an empty
 * list.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.Area;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AreaDao extends BaseDao {

	private static Area toArea(ResultSet rs) throws SQLException {
		Area area = new Area();
		area.setF_recno(rs.getInt("F_RECNO"));
		area.setName(rs.getString("NAME"));
		return area;
	}

	public ArrayList<Area> selectAreaList() {
		return query("SELECT F_RECNO, NAME FROM AREA ORDER BY F_RECNO", AreaDao::toArea);
	}

	public List<Area> selectAllAreaList() {
		return selectAreaList();
	}

	/** F_RECNO of the area with this name, or -1. */
	public int selectFrecno(String name) {
		// queryOne yields null both when no row matches and when the query fails, so -1 stands for
		// either case.
		Integer no = queryOne("SELECT F_RECNO FROM AREA WHERE NAME=?", rs -> rs.getInt(1), name);
		return no == null ? -1 : no;
	}

	public boolean insertArea(Area area) {
		// id is the generated key. It is 0 when no key came back and -1 on error, and only a
		// positive id is written back into the area.
		int id = insert("INSERT INTO AREA(NAME) VALUES(?)", area.getName());
		if (id > 0) {
			area.setF_recno(id);
		}
		return id > 0;
	}

	/** Inserts with the area's own F_RECNO (restoring a backup). */
	public boolean importArea(Area area) {
		return execute("INSERT INTO AREA(F_RECNO, NAME) VALUES(?,?)", area.getF_recno(), area.getName());
	}

	public boolean updateArea(Area area) {
		// Returns false both when no row has this F_RECNO and when the update fails.
		return executeCount("UPDATE AREA SET NAME=? WHERE F_RECNO=?", area.getName(), area.getF_recno()) > 0;
	}

	public boolean deleteArea(int f_recno) {
		return executeCount("DELETE FROM AREA WHERE F_RECNO=?", f_recno) > 0;
	}

	public boolean deleteAll() {
		return execute("DELETE FROM AREA");
	}

	/** True when a device is placed in the area. */
	public boolean areaIsUsed(int f_recno) {
		// Checks only whether any DEVICE row has this AREA. A query error also reads as unused.
		return queryOne("SELECT 1 FROM DEVICE WHERE AREA=? LIMIT 1", rs -> rs.getInt(1), f_recno) != null;
	}
}
