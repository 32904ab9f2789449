/*
 * Describes one scheduled test entry. It has the same f_recno, portName, cycle and planWeek fields
 * as PowerPlan, but a single planTime instead of off and on times. Nothing here interprets cycle
 * or planWeek; they are stored as plain ints.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

public class TestPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	private String portName;
	private int cycle;
	private int planWeek;
	private Date planTime;

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public String getPortName() { return portName; }
	public void setPortName(String portName) { this.portName = portName; }
	public int getCycle() { return cycle; }
	public void setCycle(int cycle) { this.cycle = cycle; }
	public int getPlanWeek() { return planWeek; }
	public void setPlanWeek(int planWeek) { this.planWeek = planWeek; }
	public Date getPlanTime() { return planTime; }
	public void setPlanTime(Date planTime) { this.planTime = planTime; }
}
