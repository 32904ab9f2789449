/*
 * Defines the RMI calls that read and change settings shared by the whole program rather than by
 * one device; each setter takes one value plus csum and answers with a String.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.GlobalConfig;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

public interface GlobalServiceInterface extends Remote {

	/**
	 * The only call here taking loginRandom instead of csum; it returns a single GlobalConfig
	 * bean.
	 */
	GlobalConfig getGlobalConfig(String loginRandom) throws RemoteException;

	String setTemperature(String temperature, String csum) throws RemoteException;

	String setLanguage(String language, String csum) throws RemoteException;

	String setDateFormat(String dateFormat, String csum) throws RemoteException;

	String setDataAnalysisInterval(int interval, String csum) throws RemoteException;

	String setDataRecordInterval(int value, String csum) throws RemoteException;

	String setDataLimit(int dataLimit, String csum) throws RemoteException;

	String setEventLimit(int eventLimit, String csum) throws RemoteException;

	String setDataBackupInterval(int interval, String csum) throws RemoteException;

	String setDataBackupPath(String path, String csum) throws RemoteException;

	String setDataBackupTime(Date time, String csum) throws RemoteException;

	String setNumberofUPSineachthread(int i, String csum) throws RemoteException;

	String setPollintervaltimeofUPS(int i, String csum) throws RemoteException;

	String setSNMPscanintervaltime(int i, String csum) throws RemoteException;
}
