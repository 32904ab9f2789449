/*
 * A serializable record number and name with plain accessors; a new Area has f_recno 0 and a null
 * name.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	private String name;

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
