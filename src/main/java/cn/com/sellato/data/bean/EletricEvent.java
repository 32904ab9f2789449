/*
 * Per-event action settings for a device: flags choosing record, warning, broadcast, script,
 * buzzer, shutdown, wakeup and dialog actions, several timing and threshold ints, and lists of
 * email and mobile recipients that each carry a selected flag. The recipient lists can be read and
 * written either as lists or as comma-joined strings. getEmailStr and getMobileStr join only the
 * selected entries, while setEmailStr and setMobileStr rebuild a list from a string with every
 * entry selected.
 */
package cn.com.sellato.data.bean;

import cn.com.sellato.utilities.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EletricEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventId;
	private int deviceId;
	private boolean recordMethod;
	private boolean warningMethod;
	private boolean broadcastMethod;
	private boolean scriptMethod;
	private boolean buzzerMethod;
	private boolean shutdownMethod;
	private boolean wakeupMethod;
	private boolean dialogMethod;
	/**
	 * buzzerStr starts as an empty string rather than null, unlike eventId, which stays null
	 * unless the one-argument constructor or setEventId sets it.
	 */
	private String buzzerStr = "";
	private int beforeTime;
	private int delayTime;
	private int intervalTime;
	private int shutdownCapacity;
	private int loadLimit;
	/**
	 * Both lists start empty, so on a new event the string getters return an empty string instead
	 * of throwing.
	 */
	private List<EmailSelection> emailSelections = new ArrayList<EmailSelection>();
	private List<MobileSelection> mobileSelections = new ArrayList<MobileSelection>();

	/**
	 * Leaves eventId null, every flag false and every int at zero.
	 */
	public EletricEvent() {
	}

	public EletricEvent(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() { return eventId; }
	public void setEventId(String eventId) { this.eventId = eventId; }
	public int getDeviceId() { return deviceId; }
	public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
	public boolean isRecordMethod() { return recordMethod; }
	public void setRecordMethod(boolean recordMethod) { this.recordMethod = recordMethod; }
	public boolean isWarningMethod() { return warningMethod; }
	public void setWarningMethod(boolean warningMethod) { this.warningMethod = warningMethod; }
	public boolean isBroadcastMethod() { return broadcastMethod; }
	public void setBroadcastMethod(boolean broadcastMethod) { this.broadcastMethod = broadcastMethod; }
	public boolean isScriptMethod() { return scriptMethod; }
	public void setScriptMethod(boolean scriptMethod) { this.scriptMethod = scriptMethod; }
	public boolean isBuzzerMethod() { return buzzerMethod; }
	public void setBuzzerMethod(boolean buzzerMethod) { this.buzzerMethod = buzzerMethod; }
	public boolean isShutdownMethod() { return shutdownMethod; }
	public void setShutdownMethod(boolean shutdownMethod) { this.shutdownMethod = shutdownMethod; }
	public boolean isWakeupMethod() { return wakeupMethod; }
	public void setWakeupMethod(boolean wakeupMethod) { this.wakeupMethod = wakeupMethod; }
	public boolean isDialogMethod() { return dialogMethod; }
	public void setDialogMethod(boolean dialogMethod) { this.dialogMethod = dialogMethod; }
	public String getBuzzerStr() { return buzzerStr; }
	public void setBuzzerStr(String buzzerStr) { this.buzzerStr = buzzerStr; }
	public int getBeforeTime() { return beforeTime; }
	public void setBeforeTime(int beforeTime) { this.beforeTime = beforeTime; }
	public int getDelayTime() { return delayTime; }
	public void setDelayTime(int delayTime) { this.delayTime = delayTime; }
	public int getIntervalTime() { return intervalTime; }
	public void setIntervalTime(int intervalTime) { this.intervalTime = intervalTime; }
	public int getShutdownCapacity() { return shutdownCapacity; }
	public void setShutdownCapacity(int shutdownCapacity) { this.shutdownCapacity = shutdownCapacity; }
	public int getLoadLimit() { return loadLimit; }
	public void setLoadLimit(int loadLimit) { this.loadLimit = loadLimit; }
	public List<EmailSelection> getEmailSelections() { return emailSelections; }
	public void setEmailSelections(List<EmailSelection> emailSelections) { this.emailSelections = emailSelections; }
	public List<MobileSelection> getMobileSelections() { return mobileSelections; }
	public void setMobileSelections(List<MobileSelection> mobileSelections) { this.mobileSelections = mobileSelections; }

	/**
	 * Joins the addresses of selected entries with commas, adding a comma only once the builder
	 * already holds text; for entries a (selected), b (not selected) and c (selected) the result
	 * is "a,c".
	 */
	public String getEmailStr() {
		StringBuilder sb = new StringBuilder();
		for (EmailSelection s : emailSelections) {
			if (s.isSelected()) {
				sb.append(sb.length() > 0 ? "," : "").append(s.getEmail());
			}
		}
		return sb.toString();
	}

	/**
	 * Discards the existing list, unselected entries included, and builds a new one from the split
	 * string with every entry marked selected, so a following getEmailStr includes all of them.
	 */
	public void setEmailStr(String emails) {
		emailSelections = new ArrayList<EmailSelection>();
		for (String mail : StringUtils.split(emails, ",")) {
			EmailSelection s = new EmailSelection(mail);
			s.setSelected(true);
			emailSelections.add(s);
		}
	}

	/**
	 * Same join as getEmailStr but over mobile numbers: selected 111 and 333 around an unselected
	 * 222 give "111,333".
	 */
	public String getMobileStr() {
		StringBuilder sb = new StringBuilder();
		for (MobileSelection s : mobileSelections) {
			if (s.isSelected()) {
				sb.append(sb.length() > 0 ? "," : "").append(s.getMobile());
			}
		}
		return sb.toString();
	}

	/**
	 * Like setEmailStr, this replaces the whole mobile list, so any earlier selection state is
	 * lost.
	 */
	public void setMobileStr(String mobiles) {
		mobileSelections = new ArrayList<MobileSelection>();
		for (String mobile : StringUtils.split(mobiles, ",")) {
			MobileSelection s = new MobileSelection(mobile);
			s.setSelected(true);
			mobileSelections.add(s);
		}
	}
}
