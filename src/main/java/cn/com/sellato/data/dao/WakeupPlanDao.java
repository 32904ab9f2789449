/*
 * Stores, lists and removes wake-up plans in WAKEUP_PLAN. Each plan's F_RECNO is generated on
 * insert and is the only key used to remove a plan.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.WakeupPlan;

import java.util.ArrayList;

public class WakeupPlanDao extends BaseDao {

	/** Stores the plan and returns it with its new F_RECNO, or null on failure. */
	public WakeupPlan addWakeupPlan(WakeupPlan plan) {
		int id = insert("INSERT INTO WAKEUP_PLAN(IPADDRESS, MACADDRESS, CYCLE, PLANMONTH, PLANDATE, PLANWEEK, PLANTIME) VALUES(?,?,?,?,?,?,?)",
				plan.getIpAddress(), plan.getMacAddress(), plan.getCycle(), plan.getPlanMonth(), plan.getPlanDate(),
				plan.getPlanWeek(), plan.getPlanTime());
		// A generated key of zero or less is treated as a failed insert.
		if (id <= 0) {
			return null;
		}
		// The caller's object is changed in place and returned, so the argument and the result are
		// the same instance.
		plan.setF_recno(id);
		return plan;
	}

	public ArrayList<WakeupPlan> getWakeupPlans() {
		return query("SELECT * FROM WAKEUP_PLAN ORDER BY F_RECNO", rs -> {
			WakeupPlan plan = new WakeupPlan();
			plan.setF_recno(rs.getInt("F_RECNO"));
			plan.setIpAddress(rs.getString("IPADDRESS"));
			plan.setMacAddress(rs.getString("MACADDRESS"));
			plan.setCycle(rs.getInt("CYCLE"));
			plan.setPlanMonth(rs.getInt("PLANMONTH"));
			plan.setPlanDate(rs.getInt("PLANDATE"));
			plan.setPlanWeek(rs.getInt("PLANWEEK"));
			plan.setPlanTime(toDate(rs.getTimestamp("PLANTIME")));
			return plan;
		});
	}

	public boolean removeWakeupPlan(int f_recno) {
		// False when no plan has this number.
		return executeCount("DELETE FROM WAKEUP_PLAN WHERE F_RECNO=?", f_recno) > 0;
	}
}
