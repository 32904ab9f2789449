/*
 * Keeps scheduled power-off and power-on plans in POWER_PLAN, each tied to a port name and keyed
 * by F_RECNO. Plans are added either with a new key or with a saved one, listed in key order, and
 * removed by key or all at once.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.PowerPlan;

import java.util.ArrayList;

public class PowerPlanDao extends BaseDao {

	/** Stores the plan and returns it with its new F_RECNO, or null on failure. */
	public PowerPlan addPowerPlan(PowerPlan plan) {
		int id = insert("INSERT INTO POWER_PLAN(PORTNAME, CYCLE, PLANWEEK, OFFTIME, ONTIME) VALUES(?,?,?,?,?)",
				plan.getPortName(), plan.getCycle(), plan.getPlanWeek(), plan.getOffTime(), plan.getOnTime());
		// A non-positive key means the insert failed; the plan is then left unchanged and null is
		// returned.
		if (id <= 0) {
			return null;
		}
		plan.setF_recno(id);
		return plan;
	}

	/** Inserts with the plan's own F_RECNO (restoring a backup). */
	public boolean addAllPowerPlan(PowerPlan plan) {
		// Unlike addPowerPlan, the result only reports success and the plan is not altered.
		return execute("INSERT INTO POWER_PLAN(F_RECNO, PORTNAME, CYCLE, PLANWEEK, OFFTIME, ONTIME) VALUES(?,?,?,?,?,?)",
				plan.getF_recno(), plan.getPortName(), plan.getCycle(), plan.getPlanWeek(), plan.getOffTime(), plan.getOnTime());
	}

	public ArrayList<PowerPlan> getPowerPlans() {
		// Both times are converted from timestamps through toDate, in key order.
		return query("SELECT * FROM POWER_PLAN ORDER BY F_RECNO", rs -> {
			PowerPlan plan = new PowerPlan();
			plan.setF_recno(rs.getInt("F_RECNO"));
			plan.setPortName(rs.getString("PORTNAME"));
			plan.setCycle(rs.getInt("CYCLE"));
			plan.setPlanWeek(rs.getInt("PLANWEEK"));
			plan.setOffTime(toDate(rs.getTimestamp("OFFTIME")));
			plan.setOnTime(toDate(rs.getTimestamp("ONTIME")));
			return plan;
		});
	}

	public boolean removePowerPlan(int f_recno) {
		return execute("DELETE FROM POWER_PLAN WHERE F_RECNO=?", f_recno);
	}

	public boolean removeallplan() {
		return execute("DELETE FROM POWER_PLAN");
	}
}
