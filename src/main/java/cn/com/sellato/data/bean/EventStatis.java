/*
 * Serializable bean pairing an eventId with two int counters, countA and countB, both starting at
 * zero; the class does no counting itself, so callers set the totals.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class EventStatis implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventId;
	private int countA;
	private int countB;

	public String getEventId() { return eventId; }
	public void setEventId(String eventId) { this.eventId = eventId; }
	public int getCountA() { return countA; }
	public void setCountA(int countA) { this.countA = countA; }
	public int getCountB() { return countB; }
	public void setCountB(int countB) { this.countB = countB; }
}
