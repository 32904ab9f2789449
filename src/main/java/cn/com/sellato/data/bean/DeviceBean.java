/*
 * Serializable bean describing a device: f_recno, a name, a portName, ptid, an int area, ints x
 * and y, an IOphase string and a dualInput flag, with plain accessors.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter getF_recno makes JavaBeans introspection report the property as f_recno, matching
	 * this field name.
	 */
	private int f_recno;
	private String name;
	private String portName;
	private String ptid;
	private int area;
	private int x;
	private int y;
	/**
	 * Because the name starts with two capitals, introspection of getIOphase reports the property
	 * as IOphase, not iOphase.
	 */
	private String IOphase;
	private boolean dualInput;

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPortName() { return portName; }
	public void setPortName(String portName) { this.portName = portName; }
	public String getPtid() { return ptid; }
	public void setPtid(String ptid) { this.ptid = ptid; }
	public int getArea() { return area; }
	public void setArea(int area) { this.area = area; }
	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public String getIOphase() { return IOphase; }
	public void setIOphase(String IOphase) { this.IOphase = IOphase; }
	public boolean isDualInput() { return dualInput; }
	public void setDualInput(boolean dualInput) { this.dualInput = dualInput; }
}
