/*
 * Describes one scheduled wake-up entry for a machine given by IP and MAC address strings. Its
 * cycle, month, date, week and time fields are stored without validation. toString renders the
 * object as JSON through fastjson, which reads the getters, so every property that has a getter
 * appears in any log or debug text built from it.
 */
package cn.com.sellato.data.bean;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.Date;

public class WakeupPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	private String ipAddress;
	private String macAddress;
	private int cycle;
	private int planMonth;
	private int planDate;
	private int planWeek;
	private Date planTime;

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public String getMacAddress() { return macAddress; }
	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
	public int getCycle() { return cycle; }
	public void setCycle(int cycle) { this.cycle = cycle; }
	public int getPlanMonth() { return planMonth; }
	public void setPlanMonth(int planMonth) { this.planMonth = planMonth; }
	public int getPlanDate() { return planDate; }
	public void setPlanDate(int planDate) { this.planDate = planDate; }
	public int getPlanWeek() { return planWeek; }
	public void setPlanWeek(int planWeek) { this.planWeek = planWeek; }
	public Date getPlanTime() { return planTime; }
	public void setPlanTime(Date planTime) { this.planTime = planTime; }

	@Override
	public String toString() {
		// fastjson's default output writes planTime as a millisecond number unless a date format
		// is configured. A null planTime is left out by default.
		return JSON.toJSONString(this);
	}
}
