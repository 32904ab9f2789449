/*
 * Maps the DEVICE table to DeviceBean: every read goes through one column list and converter.
 * Inserts either let the database assign F_RECNO or reuse a saved one, and a static cleanup moves
 * devices out of areas that were deleted.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.DeviceBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The DEVICE table: one row per monitored device, F_RECNO being the device ID used everywhere else.
 */
public class DeviceDao extends BaseDao {

	private static final String SELECT = "SELECT F_RECNO, NAME, PORTNAME, PTID, AREA, X, Y, IOPHASE, DUALINPUT FROM DEVICE ";

	private static DeviceBean toDevice(ResultSet rs) throws SQLException {
		DeviceBean bean = new DeviceBean();
		bean.setF_recno(rs.getInt("F_RECNO"));
		bean.setName(rs.getString("NAME"));
		bean.setPortName(rs.getString("PORTNAME"));
		// A NULL PTID becomes an empty string, so callers need no null check.
		bean.setPtid(rs.getString("PTID") == null ? "" : rs.getString("PTID"));
		bean.setArea(rs.getInt("AREA"));
		bean.setX(rs.getInt("X"));
		bean.setY(rs.getInt("Y"));
		bean.setIOphase(rs.getString("IOPHASE"));
		// DUALINPUT is stored as a number, and only 1 reads as true.
		bean.setDualInput(rs.getInt("DUALINPUT") == 1);
		return bean;
	}

	public ArrayList<DeviceBean> selectDeviceList() {
		return query(SELECT + "ORDER BY F_RECNO", DeviceDao::toDevice);
	}

	public DeviceBean selectDeviceByNo(int f_recno) {
		return queryOne(SELECT + "WHERE F_RECNO=?", DeviceDao::toDevice, f_recno);
	}

	/** The device polled at this port (serial port or IP address), or null. */
	public DeviceBean selectDeviceByPortName(String portName) {
		// Rows are ordered by F_RECNO, so if several devices share the port the lowest key comes
		// first.
		return queryOne(SELECT + "WHERE PORTNAME=? ORDER BY F_RECNO", DeviceDao::toDevice, portName);
	}

	/** Devices other than f_recno that use the same port name or the same name. */
	public ArrayList<DeviceBean> selectDeviceListBy(int f_recno, String portName, String name) {
		// Excluding f_recno lets an edited device keep its own name and port without matching
		// itself.
		return query(SELECT + "WHERE F_RECNO<>? AND (PORTNAME=? OR NAME=?) ORDER BY F_RECNO", DeviceDao::toDevice,
				f_recno, portName, name);
	}

	public ArrayList<String> selectDevicePTIDList() {
		return query("SELECT DISTINCT PTID FROM DEVICE WHERE PTID IS NOT NULL AND PTID<>'' ORDER BY PTID", rs -> rs.getString(1));
	}

	/** Number of devices placed in the area. */
	public int selectMaxNum(int area) {
		Integer n = queryOne("SELECT COUNT(*) FROM DEVICE WHERE AREA=?", rs -> rs.getInt(1), area);
		// COUNT(*) yields one row, but a null from queryOne is still mapped to 0.
		return n == null ? 0 : n;
	}

	/** Adds a device and returns its new F_RECNO, or -1 on failure. */
	public int insertDevice(DeviceBean bean) {
		int id = insert("INSERT INTO DEVICE(NAME, PORTNAME, PTID, AREA, X, Y, IOPHASE, DUALINPUT) VALUES(?,?,?,?,?,?,?,?)",
				bean.getName(), bean.getPortName(), bean.getPtid(), bean.getArea(), bean.getX(), bean.getY(),
				bean.getIOphase(), bean.isDualInput());
		// The bean's F_RECNO changes only on success; otherwise the non-positive value from insert
		// is passed back as is.
		if (id > 0) {
			bean.setF_recno(id);
		}
		return id;
	}

	/** Inserts with the device's own F_RECNO (restoring a backup). */
	public boolean insertALLDevice(DeviceBean bean) {
		return execute("INSERT INTO DEVICE(F_RECNO, NAME, PORTNAME, PTID, AREA, X, Y, IOPHASE, DUALINPUT) VALUES(?,?,?,?,?,?,?,?,?)",
				bean.getF_recno(), bean.getName(), bean.getPortName(), bean.getPtid(), bean.getArea(), bean.getX(),
				bean.getY(), bean.getIOphase(), bean.isDualInput());
	}

	public boolean updateDevice(DeviceBean bean) {
		return executeCount("UPDATE DEVICE SET NAME=?, PORTNAME=?, PTID=?, AREA=?, X=?, Y=?, IOPHASE=?, DUALINPUT=? WHERE F_RECNO=?",
				bean.getName(), bean.getPortName(), bean.getPtid(), bean.getArea(), bean.getX(), bean.getY(),
				bean.getIOphase(), bean.isDualInput(), bean.getF_recno()) > 0;
	}

	public boolean deleteDeviceByNo(int f_recno) {
		return executeCount("DELETE FROM DEVICE WHERE F_RECNO=?", f_recno) > 0;
	}

	public boolean deleteDevice() {
		return execute("DELETE FROM DEVICE");
	}

	/** Devices left in an area that no longer exists go back to no area, at 0,0. */
	public static void resetAllAreaXY() {
		// Each call builds a new DeviceDao for its helpers. Devices at area 0, or in an area still
		// present in AREA, are left alone; a device in a deleted area is moved to area 0 at 0,0.
		new DeviceDao().execute("UPDATE DEVICE SET AREA=0, X=0, Y=0 WHERE AREA<>0 AND AREA NOT IN (SELECT F_RECNO FROM AREA)");
	}
}
