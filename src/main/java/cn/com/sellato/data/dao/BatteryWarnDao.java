/*
 * Reads and writes BUYINFO, the purchase and warranty record of each device, keyed by DEVICEID.
 * Every select shares one column list and maps rows through one converter. updateBuyInfo falls
 * back to addBuyInfo, so saving works whether or not the device already has a row.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.BuyInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Purchase and warranty rows of BUYINFO, one per device.
 */
public class BatteryWarnDao extends BaseDao {

	/**
	 * The same column order serves the selects and the INSERT, so a column added here also needs a
	 * placeholder and a value in addBuyInfo.
	 */
	private static final String COLUMNS = "DEVICEID, UPS_BUYDATE, BATTERY_BUYDATE, UPS_WARRANTY, BATTERY_WARRANTY, BATTERY_LIFETIME, UPS_PN, USEPROMPT";

	private static BuyInfo toBuyInfo(ResultSet rs) throws SQLException {
		BuyInfo info = new BuyInfo();
		info.setDeviceId(rs.getInt("DEVICEID"));
		info.setUpsBuyDate(toDate(rs.getTimestamp("UPS_BUYDATE")));
		info.setBatteryBuyDate(toDate(rs.getTimestamp("BATTERY_BUYDATE")));
		info.setUpsWarranty(rs.getInt("UPS_WARRANTY"));
		info.setBatteryWarranty(rs.getInt("BATTERY_WARRANTY"));
		info.setBatteryLifetime(rs.getInt("BATTERY_LIFETIME"));
		info.setUpsPn(rs.getString("UPS_PN"));
		info.setUsePrompt(rs.getInt("USEPROMPT"));
		return info;
	}

	public List<BuyInfo> getBattery() {
		return query("SELECT " + COLUMNS + " FROM BUYINFO", BatteryWarnDao::toBuyInfo);
	}

	/** Rows whose battery was bought between the two dates (inclusive). */
	public List<BuyInfo> getBattery(Date date1, Date date2) {
		// Both bounds are inclusive, and rows whose BATTERY_BUYDATE is NULL never match.
		return query("SELECT " + COLUMNS + " FROM BUYINFO WHERE BATTERY_BUYDATE>=? AND BATTERY_BUYDATE<=?",
				BatteryWarnDao::toBuyInfo, date1, date2);
	}

	/** The device's row, or null. */
	public BuyInfo getBuyInfo(int deviceId) {
		return queryOne("SELECT " + COLUMNS + " FROM BUYINFO WHERE DEVICEID=?", BatteryWarnDao::toBuyInfo, deviceId);
	}

	public boolean addBuyInfo(BuyInfo info) {
		return execute("INSERT INTO BUYINFO(" + COLUMNS + ") VALUES(?,?,?,?,?,?,?,?)", info.getDeviceId(),
				info.getUpsBuyDate(), info.getBatteryBuyDate(), info.getUpsWarranty(), info.getBatteryWarranty(),
				info.getBatteryLifetime(), info.getUpsPn(), info.getUsePrompt());
	}

	/** Updates the device's row, inserting it when there is none yet. */
	public boolean updateBuyInfo(BuyInfo info) {
		int n = executeCount("UPDATE BUYINFO SET UPS_BUYDATE=?, BATTERY_BUYDATE=?, UPS_WARRANTY=?, BATTERY_WARRANTY=?, BATTERY_LIFETIME=?, UPS_PN=?, USEPROMPT=? WHERE DEVICEID=?",
				info.getUpsBuyDate(), info.getBatteryBuyDate(), info.getUpsWarranty(), info.getBatteryWarranty(),
				info.getBatteryLifetime(), info.getUpsPn(), info.getUsePrompt(), info.getDeviceId());
		// A negative count is taken as a failed statement; zero only means no row was reported
		// changed.
		if (n < 0) {
			return false;
		}
		// A count of zero is not taken as proof that the row is missing, so it is looked up first.
		// With n = 0 and a stored row, the result is true and nothing is inserted; with no row,
		// the result is that of addBuyInfo.
		return n > 0 || getBuyInfo(info.getDeviceId()) != null || addBuyInfo(info);
	}

	public boolean deleteBuyinfo() {
		return execute("DELETE FROM BUYINFO");
	}
}
