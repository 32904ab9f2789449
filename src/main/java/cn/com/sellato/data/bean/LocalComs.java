/*
 * Serializable entry pairing a portName with a used flag, which stays false until setUsed(true) is
 * called.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class LocalComs implements Serializable {

	private static final long serialVersionUID = 1L;

	private String portName;
	private boolean used;

	public String getPortName() { return portName; }
	public void setPortName(String portName) { this.portName = portName; }
	public boolean isUsed() { return used; }
	public void setUsed(boolean used) { this.used = used; }
}
