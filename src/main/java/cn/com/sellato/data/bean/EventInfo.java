/*
 * Serializable event record holding f_recno, deviceId, sn, eventId, an int level, a message and an
 * eventTime Date, with plain accessors.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

public class EventInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	private int deviceId;
	private String sn;
	/**
	 * eventId is a String, the same type as the eventId kept in EletricEvent and EventStatis.
	 */
	private String eventId;
	private int level;
	private String message;
	/**
	 * eventTime is held by reference, so the Date passed to setEventTime stays shared with the
	 * caller.
	 */
	private Date eventTime;

	public int getF_recno() { return f_recno; }
	public void setF_recno(int f_recno) { this.f_recno = f_recno; }
	public int getDeviceId() { return deviceId; }
	public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }
	public String getEventId() { return eventId; }
	public void setEventId(String eventId) { this.eventId = eventId; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public Date getEventTime() { return eventTime; }
	public void setEventTime(Date eventTime) { this.eventTime = eventTime; }
}
