/*
 * Serializable bag of application-wide settings kept as plain fields with getters and setters:
 * battery lifetime and warning interval, data analysis, record and backup intervals and limits,
 * text options such as dateFormat, language and temperature, network values such as contextPort,
 * localIP, serverName and trapport, customer strings, and polling and scan settings. No field is
 * derived or checked here. Each value is whatever the last setter call stored, and until set the
 * numbers are 0, the strings and the Date are null, and textVersion is false.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

public class GlobalConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Int settings such as batteryLifetime and the intervals carry no unit in this class; the code
	 * that reads them fixes the unit, so any new writer must use the same one.
	 */
	private int batteryLifetime;
	private int batteryWarnInterval;
	private String currentPortName;
	private int dataAnalysisInterval;
	private int dataLimit;
	private int dataRecordInterval;
	private String dateFormat;
	private int eventLimit;
	private String language;
	private String monitorModel;
	/**
	 * temperature is a String here, not a number, unlike the double temperature in EmdData.
	 */
	private String temperature;
	/**
	 * contextPort is an int while trapport is a String, so the two ports need different handling
	 * when parsed or compared.
	 */
	private int contextPort;
	private String localIP;
	private String customerLogo;
	private String customerViewpower;
	private String customer;
	private String serverName;
	private String version;
	private String selectDevice;
	private boolean textVersion;
	private int dataBackupInterval;
	/**
	 * dataBackupTime is a mutable Date shared by reference through its getter and setter.
	 */
	private Date dataBackupTime;
	private String dataBackupPath;
	/**
	 * These three mixed-case field names are matched exactly by their accessor names, so renaming
	 * a field also means renaming its getter and setter to keep the property names stable.
	 */
	private int pollintervaltimeofUPS;
	/**
	 * Because the name starts with two capitals, introspection reports the property as
	 * SNMPscanintervaltime; the setter parameter shadows the field, which is why the setter writes
	 * this.SNMPscanintervaltime.
	 */
	private int SNMPscanintervaltime;
	private int numberofUPSineachthread;
	private String trapport;

	public int getBatteryLifetime() { return batteryLifetime; }
	public void setBatteryLifetime(int batteryLifetime) { this.batteryLifetime = batteryLifetime; }
	public int getBatteryWarnInterval() { return batteryWarnInterval; }
	public void setBatteryWarnInterval(int batteryWarnInterval) { this.batteryWarnInterval = batteryWarnInterval; }
	public String getCurrentPortName() { return currentPortName; }
	public void setCurrentPortName(String currentPortName) { this.currentPortName = currentPortName; }
	public int getDataAnalysisInterval() { return dataAnalysisInterval; }
	public void setDataAnalysisInterval(int dataAnalysisInterval) { this.dataAnalysisInterval = dataAnalysisInterval; }
	public int getDataLimit() { return dataLimit; }
	public void setDataLimit(int dataLimit) { this.dataLimit = dataLimit; }
	public int getDataRecordInterval() { return dataRecordInterval; }
	public void setDataRecordInterval(int dataRecordInterval) { this.dataRecordInterval = dataRecordInterval; }
	public String getDateFormat() { return dateFormat; }
	public void setDateFormat(String dateFormat) { this.dateFormat = dateFormat; }
	public int getEventLimit() { return eventLimit; }
	public void setEventLimit(int eventLimit) { this.eventLimit = eventLimit; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getMonitorModel() { return monitorModel; }
	public void setMonitorModel(String monitorModel) { this.monitorModel = monitorModel; }
	public String getTemperature() { return temperature; }
	public void setTemperature(String temperature) { this.temperature = temperature; }
	public int getContextPort() { return contextPort; }
	public void setContextPort(int contextPort) { this.contextPort = contextPort; }
	public String getLocalIP() { return localIP; }
	public void setLocalIP(String localIP) { this.localIP = localIP; }
	public String getCustomerLogo() { return customerLogo; }
	public void setCustomerLogo(String customerLogo) { this.customerLogo = customerLogo; }
	public String getCustomerViewpower() { return customerViewpower; }
	public void setCustomerViewpower(String customerViewpower) { this.customerViewpower = customerViewpower; }
	public String getCustomer() { return customer; }
	public void setCustomer(String customer) { this.customer = customer; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getSelectDevice() { return selectDevice; }
	public void setSelectDevice(String selectDevice) { this.selectDevice = selectDevice; }
	public boolean isTextVersion() { return textVersion; }
	public void setTextVersion(boolean textVersion) { this.textVersion = textVersion; }
	public int getDataBackupInterval() { return dataBackupInterval; }
	public void setDataBackupInterval(int dataBackupInterval) { this.dataBackupInterval = dataBackupInterval; }
	public Date getDataBackupTime() { return dataBackupTime; }
	public void setDataBackupTime(Date dataBackupTime) { this.dataBackupTime = dataBackupTime; }
	public String getDataBackupPath() { return dataBackupPath; }
	public void setDataBackupPath(String dataBackupPath) { this.dataBackupPath = dataBackupPath; }
	public int getPollintervaltimeofUPS() { return pollintervaltimeofUPS; }
	public void setPollintervaltimeofUPS(int pollintervaltimeofUPS) { this.pollintervaltimeofUPS = pollintervaltimeofUPS; }
	public int getSNMPscanintervaltime() { return SNMPscanintervaltime; }
	public void setSNMPscanintervaltime(int SNMPscanintervaltime) { this.SNMPscanintervaltime = SNMPscanintervaltime; }
	public int getNumberofUPSineachthread() { return numberofUPSineachthread; }
	public void setNumberofUPSineachthread(int numberofUPSineachthread) { this.numberofUPSineachthread = numberofUPSineachthread; }
	public String getTrapport() { return trapport; }
	public void setTrapport(String trapport) { this.trapport = trapport; }
}
