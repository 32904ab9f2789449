/*
 * Stores and lists scheduled battery tests in BATTERY_TEST_PLAN, each keyed by the generated
 * F_RECNO that removeBatteryTestPlan later takes; all SQL goes through the BaseDao helpers.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.TestPlan;

import java.util.ArrayList;

public class BatteryTestPlanDao extends BaseDao {

	/** Stores the plan and returns it with its new F_RECNO, or null on failure. */
	public TestPlan addBatteryTestPlan(TestPlan plan) {
		int id = insert("INSERT INTO BATTERY_TEST_PLAN(PORTNAME, CYCLE, PLANWEEK, PLANTIME) VALUES(?,?,?,?)",
				plan.getPortName(), plan.getCycle(), plan.getPlanWeek(), plan.getPlanTime());
		// A non-positive key from insert is taken as a failed insert, so the caller gets null and
		// the plan's F_RECNO is left as it was.
		if (id <= 0) {
			return null;
		}
		plan.setF_recno(id);
		return plan;
	}

	public ArrayList<TestPlan> getBatteryTestPlans() {
		// Rows come back in key order, so the oldest plan is listed first.
		return query("SELECT * FROM BATTERY_TEST_PLAN ORDER BY F_RECNO", rs -> {
			TestPlan plan = new TestPlan();
			plan.setF_recno(rs.getInt("F_RECNO"));
			plan.setPortName(rs.getString("PORTNAME"));
			plan.setCycle(rs.getInt("CYCLE"));
			plan.setPlanWeek(rs.getInt("PLANWEEK"));
			plan.setPlanTime(toDate(rs.getTimestamp("PLANTIME")));
			return plan;
		});
	}

	public boolean removeBatteryTestPlan(int f_recno) {
		return execute("DELETE FROM BATTERY_TEST_PLAN WHERE F_RECNO=?", f_recno);
	}

	public boolean deleteallBatteryTestPlan() {
		return execute("DELETE FROM BATTERY_TEST_PLAN");
	}
}
