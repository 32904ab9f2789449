/*
 * Describes one scheduled off/on entry keyed by f_recno, with a port name, a cycle value, a week
 * value and the off and on times. The Date getters return the very objects that were stored, so
 * changing a returned Date changes the plan itself.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

public class PowerPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	private String portName;
	private int cycle;
	private int planWeek;
	private Date offTime;
	private Date onTime;

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public String getPortName() { return portName; }
	public void setPortName(String portName) { this.portName = portName; }
	public int getCycle() { return cycle; }
	public void setCycle(int cycle) { this.cycle = cycle; }
	public int getPlanWeek() { return planWeek; }
	public void setPlanWeek(int planWeek) { this.planWeek = planWeek; }
	public Date getOffTime() { return offTime; }
	public void setOffTime(Date offTime) { this.offTime = offTime; }
	public Date getOnTime() { return onTime; }
	public void setOnTime(Date onTime) { this.onTime = onTime; }
}
