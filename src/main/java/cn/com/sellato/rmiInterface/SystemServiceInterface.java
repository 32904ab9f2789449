/*
 * Defines the RMI calls for logins and passwords, SMS and mail settings, event settings, Modbus
 * and SNMP links, EMD entries, computers, devices and areas. Writes take csum and answer with a
 * boolean, a String or the updated bean, while many list reads take no csum. Devices and areas are
 * keyed by an int f_recno, computers and Modbus TCP settings by an IP string.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.data.dao.bean.ModbusTCPSet;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public interface SystemServiceInterface extends Remote {

	/**
	 * Answers with a String rather than a boolean, so the caller reads the login outcome from its
	 * text; validatePassword below takes no csum.
	 */
	String userLogin(String loginType, String password, String csum) throws RemoteException;

	boolean validatePassword(String password) throws RemoteException;

	/**
	 * Takes the new password first and the old one second.
	 */
	String updateManagerPassword(String managerPassword, String oldPwd, String csum) throws RemoteException;

	SmsInfo getSmsInfo() throws RemoteException;

	/**
	 * updateSmsInfo and updateEmailInfo hand back a bean of the same type rather than a flag.
	 */
	SmsInfo updateSmsInfo(SmsInfo info, String csum) throws RemoteException;

	EmailInfo getEmailInfo() throws RemoteException;

	EmailInfo updateEmailInfo(EmailInfo info, String csum) throws RemoteException;

	/**
	 * Takes the recipient as a separate String beside the EmailInfo bean.
	 */
	String testMailConfig(EmailInfo info, String to, String csum) throws RemoteException;

	EletricEvent getEventConfigById(String eventId, int deviceId, String csum) throws RemoteException;

	EletricEvent setEventConfig(EletricEvent event, String csum) throws RemoteException;

	String testNetworkWake(String[] macAddr, String csum) throws RemoteException;

	ArrayList<String> getPorts() throws RemoteException;

	/**
	 * The ports to query come as a List of names, and addModbusSet below takes a List of ModbusSet
	 * beans in one call.
	 */
	ArrayList<ModbusSet> queryAllModbusSet(List<String> ports, String csum) throws RemoteException;

	boolean addModbusSet(List<ModbusSet> modbusSets, String csum) throws RemoteException;

	String testSms(SmsInfo smsInfo, String csum) throws RemoteException;

	ArrayList<LocalComs> getLocalComs() throws RemoteException;

	String getShowExchangeValue() throws RemoteException;

	void updateShowExchangeValue(String value, String csum) throws RemoteException;

	String getCustomer() throws RemoteException;

	String applyExchangeCert(String domain, String csum) throws RemoteException;

	String loadCurrentXML(String fileName, String csum) throws RemoteException;

	/**
	 * EMD records come in two kinds: EmdInfo, removed and checked by messageId, and EmdConfig,
	 * removed by emdId and node.
	 */
	String insertEmdInfo(EmdInfo info, String csum) throws RemoteException;

	boolean deleteEmdConfig(String emdId, int node, String csum) throws RemoteException;

	boolean deleteEmdInfo(String messageId, String csum) throws RemoteException;

	boolean insertEmdConfig(EmdConfig config, String csum) throws RemoteException;

	ArrayList<EmdConfig> selectEmdConfig() throws RemoteException;

	ArrayList<EmdInfo> selectEmdInfo() throws RemoteException;

	boolean updateEmdInfo(EmdInfo info, String csum) throws RemoteException;

	ArrayList<EmdInfo> selectEmdInfo(int node, String csum) throws RemoteException;

	ArrayList<String> getEmdIDList() throws RemoteException;

	boolean updateEmdConfig(EmdConfig config, String csum) throws RemoteException;

	boolean emdInfoIsUsed(String messageId, String csum) throws RemoteException;

	EMDWarnData getEmdWarnData() throws RemoteException;

	boolean updateEmdWarnData(String field, String value, String csum) throws RemoteException;

	boolean deleteComputer(String ipAddress, String csum) throws RemoteException;

	boolean insertComputer(ComputerConfig computerconfig, String csum) throws RemoteException;

	ArrayList<ComputerConfig> selectComputer(String value, String csum) throws RemoteException;

	ArrayList<String> selectComputerIps() throws RemoteException;

	boolean updateComputer(ComputerConfig computerconfig, String csum) throws RemoteException;

	ArrayList<DeviceBean> selectDeviceList() throws RemoteException;

	DeviceBean selectDeviceByNo(int f_recno, String csum) throws RemoteException;

	boolean updateDevice(DeviceBean bean, String csum) throws RemoteException;

	/**
	 * areaIsUsed and deleteArea take the same f_recno, so a caller can ask before deleting.
	 */
	boolean areaIsUsed(int f_recno, String csum) throws RemoteException;

	boolean deleteArea(int f_recno, String csum) throws RemoteException;

	boolean insertArea(Area area, String csum) throws RemoteException;

	ArrayList<Area> selectAreaList() throws RemoteException;

	int selectFrecno(String name, String csum) throws RemoteException;

	boolean updateArea(Area area, String csum) throws RemoteException;

	ArrayList<String> selectDevicePtidList() throws RemoteException;

	/**
	 * deviceIds arrives as one String rather than a list, so several ids must be packed into that
	 * one String.
	 */
	EletricEvent getEventConfigSameData(String eventId, String deviceIds, String csum) throws RemoteException;

	ArrayList<String> getBackImages() throws RemoteException;

	String getMacAddressByIP(String ip, String csum) throws RemoteException;

	boolean setMaxAreaItemNum(int number, String csum) throws RemoteException;

	int getMaxAreaItemNum() throws RemoteException;

	ArrayList<DeviceBean> selectDeviceListBy(int f_recno, String portName, String name, String csum) throws RemoteException;

	boolean deleteDevice(int f_recno, String csum) throws RemoteException;

	boolean checkMaxNum(DeviceBean bean, String csum) throws RemoteException;

	boolean checkDeviceIsRunning(int f_recno, String csum) throws RemoteException;

	void setMonitorModel(String model, String csum) throws RemoteException;

	boolean addSNMPIP(String ipAddress, String csum) throws RemoteException;

	boolean delSNMPIP(String ip, String csum) throws RemoteException;

	ArrayList<String> getSNMPIPs() throws RemoteException;

	/**
	 * ModbusTCPSet comes from the data.dao.bean package, unlike the other beans here, and its
	 * records are looked up and removed by ipaddress.
	 */
	List<ModbusTCPSet> queryAllModbusTcpSet() throws RemoteException;

	ModbusTCPSet queryModbusTCPSetByIP(String ipaddress, String csum) throws RemoteException;

	boolean addModbusTCPSet(ModbusTCPSet data, String csum) throws RemoteException;

	boolean updateModbusTCPSet(ModbusTCPSet data, String csum) throws RemoteException;

	boolean removeModbusTCPSet(String ipaddress, String csum) throws RemoteException;

	/**
	 * The trap flag selects which SNMP configs are returned; upSNMPConfig takes the operation as a
	 * String beside the config.
	 */
	List<SNMPConfig> qrySNMPConfigs(boolean trap, String csum) throws RemoteException;

	boolean upSNMPConfig(SNMPConfig config, String operation, String csum) throws RemoteException;

	boolean updateConfig(String key, String value, String csum) throws RemoteException;

	/**
	 * Typed only as Object, so the compiler checks nothing about type, params or the result;
	 * whatever crosses it must still be serializable for RMI.
	 */
	Object getNewInfos(Object type, Object[] params, String csum) throws RemoteException;
}
