/*
 * Serializable reading identified by f_recno and emdId, holding a recordTime and double
 * temperature, humidity and smog values.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

public class EmdData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	private String emdId;
	/**
	 * recordTime is stored and returned as the same Date object, so changing that Date outside
	 * this class changes the record.
	 */
	private Date recordTime;
	/**
	 * Readings are doubles that default to 0.0, so an unset reading cannot be told apart from a
	 * real zero.
	 */
	private double temperature;
	private double humidity;
	private double smog;

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public String getEmdId() { return emdId; }
	public void setEmdId(String emdId) { this.emdId = emdId; }
	public Date getRecordTime() { return recordTime; }
	public void setRecordTime(Date recordTime) { this.recordTime = recordTime; }
	public double getTemperature() { return temperature; }
	public void setTemperature(double temperature) { this.temperature = temperature; }
	public double getHumidity() { return humidity; }
	public void setHumidity(double humidity) { this.humidity = humidity; }
	public double getSmog() { return smog; }
	public void setSmog(double smog) { this.smog = smog; }
}
