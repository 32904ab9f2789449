/*
 * Remote service behind SystemServiceInterface that reads and writes system settings, runs test
 * actions and hands data-access calls through to the database layer. Scalar settings such as the
 * manager password, SMS, e-mail and display options live in Config under fixed key strings, and
 * each setter writes back under the same key its getter reads. Database work goes through a new
 * DAO created on every call, so the service keeps no per-instance state beyond the shared static
 * logger. SNMP discovery results and the trap listener live in static fields of SNMPScan and
 * CommConnector, which getNewInfos reads or replaces directly.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.snmp.SNMPScan;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.data.dao.AreaDao;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EmdManagerDao;
import cn.com.sellato.data.dao.EmdWarnDao;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.data.dao.ModbusTCPDao;
import cn.com.sellato.data.dao.SNMPConfigDao;
import cn.com.sellato.data.dao.SNMPMrgDao;
import cn.com.sellato.data.dao.SystemDao;
import cn.com.sellato.data.dao.bean.ModbusTCPSet;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.mail.InstallCert;
import cn.com.sellato.modem.ModemAdapter;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.snmp4j.SnmpTrap;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.NetworkWake;
import cn.com.sellato.utilities.SHA256;
import cn.com.sellato.work.UpsScheduler;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class SystemService extends ServiceSupport implements
		SystemServiceInterface {

	/**
	 * One static logger shared by every instance; the update methods log only the exception
	 * message and then return normally.
	 */
	protected static final Log log = new Log();

	/**
	 * Fixed serial version so serialized forms of this class stay compatible across builds.
	 */
	private static final long serialVersionUID = -2956047248381299125L;

	public SystemService() throws RemoteException {
		super();
	}
	
	/**
	 * Maps the boolean from SHA256.validatePassword, which checks the supplied password against
	 * the stored managerPassword value, to the strings "success" or "failure"; loginType is not
	 * consulted.
	 */
	@Override
	public String userLogin(String loginType, String password, String csum)
			throws RemoteException {

		String managerPassword = Config.getString("managerPassword");
		boolean result = SHA256.validatePassword(password,managerPassword); 
				
		if (result) {
			return "success";
		} else {

			return "failure";
		}

	}
	

	/**
	 * 验证文本是否身份密码
	 * @param password
	 * @return
	 * @throws RemoteException
	 */
	public boolean validatePassword(String password) throws RemoteException{
		// Any exception while reading the setting or comparing becomes false, so callers cannot
		// tell a wrong password from a failed lookup.
		try {
			String managerPassword = Config.getString("managerPassword");
			return SHA256.validatePassword(password, managerPassword);
		} catch (Exception e) {
			return false;
	}
		
	}

	/**
	 * Stores the new value only after oldPwd passes validatePassword; null means the old password
	 * did not match. The new value is written as given, and later checks pass it to
	 * SHA256.validatePassword as the stored side, so callers must send it in that form.
	 */
	@Override
	public String updateManagerPassword(String managerPassword, String oldPwd ,String csum)
			throws RemoteException {
		try {

			if (validatePassword(oldPwd))
				Config.setString("managerPassword", managerPassword);
			else
				return null;
		  } catch (Exception e) {
			  log.error(e.getMessage());
		  }
		return managerPassword;
	}
	
	@Override
	public SmsInfo getSmsInfo() throws RemoteException {

		// Fields are filled in order inside one try, so if a read throws, the fields after it stay
		// at their defaults and the partly filled object is still returned.
		SmsInfo info = new SmsInfo();
		try {
			info.setBit(Config.getString("SmsInfo_bit"));
			info.setComPort(Config.getString("SmsInfo_comPort"));
			info.setMobileNums(Config.getString("SmsInfo_mobileNums"));
			String pdu = Config.getString("SmsInfo_PDU");
			// Only the exact string "1" turns PDU mode on; any other stored value, including
			// "true", reads as off.
			boolean isPdu = pdu.equals("1") ? true : false;
			info.setPdu(isPdu);

		} catch (Exception ex) {

		}

		return info;
	}

	@Override
	public SmsInfo updateSmsInfo(SmsInfo info, String csum)
			throws RemoteException {
		try {

			// Writes each SmsInfo field under the same key that getSmsInfo reads, so a later
			// getSmsInfo returns these values.
			Config.setString("SmsInfo_bit", info.getBit());
			Config.setBoolean("SmsInfo_PDU", info.isPdu());
			Config.setString("SmsInfo_comPort", info.getComPort());
			Config.setString("SmsInfo_mobileNums", info.getMobileNums() + "");
		} catch (Exception e) {
			  log.error(e.getMessage());
		}
		return info;
	}

	@Override
	public EmailInfo getEmailInfo() throws RemoteException {

		EmailInfo info = new EmailInfo();
		// Same partial-fill behaviour as getSmsInfo: an exception leaves every field after the
		// failing one unset, and no error reaches the caller.
		try {
			info.setAccount(Config.getString("EmailInfo_account"));
			info.setNeedAuth(Config.getBoolean("EmailInfo_needAuth"));
			info.setPassword(Config.getString("EmailInfo_password"));
			info.setPort(Config.getInt("EmailInfo_port"));
			info.setRecievers(Config.getString("EmailInfo_recievers"));
			info.setSender(Config.getString("EmailInfo_sender"));
			info.setSmtp(Config.getString("EmailInfo_smtp"));
			info.setSslPort(Config.getString("EmailInfo_sslPort"));
			info.setEnableNone(Config.getBoolean("EmailInfo_enableNone"));
			info.setEnableSSL(Config.getBoolean("EmailInfo_enableSSL"));
			info.setEnableTLS(Config.getBoolean("EmailInfo_enableTLS"));
		} catch (Exception ex) {

		}

		return info;
	}

	@Override
	public EmailInfo updateEmailInfo(EmailInfo info, String csum)
			throws RemoteException {
		try {

			Config.setString("EmailInfo_account", info.getAccount());
			// Booleans are stored as the strings "true" or "false" so that Config.getBoolean in
			// getEmailInfo can read them back.
			Config.setString("EmailInfo_needAuth", info.getNeedAuth() ? "true"
					: "false");
			Config.setString("EmailInfo_password", info
					.getPassword());
			Config.setString("EmailInfo_port", info.getPort() + "");
			Config.setString("EmailInfo_recievers", info.getRecievers());
			Config.setString("EmailInfo_sender", info.getSender());
			Config.setString("EmailInfo_smtp", info.getSmtp());
			Config.setString("EmailInfo_sslPort", info.getSslPort());
			
			Config.setString("EmailInfo_enableNone", info.isEnableNone() ? "true"
					: "false");
			Config.setString("EmailInfo_enableSSL", info.isEnableSSL() ? "true"
					: "false");
			Config.setString("EmailInfo_enableTLS", info.isEnableTLS() ? "true"
					: "false");
		} catch (Exception e) {
			  log.error(e.getMessage());
		}
		return info;
	}

	/**
	 * Sends one test message to each comma-separated address in 'to', using the settings in info
	 * rather than the stored ones, so a configuration can be tried before it is saved.
	 */
	@Override
	public String testMailConfig(EmailInfo info, String to, String csum) throws RemoteException {
		System.out.println("testMail");
		String subject = getCustomer() + " test mail.";

		log.info("test mail config");
		
		boolean flag = true;
		
		// For example, "a@x,b@y" gives two sends. An empty 'to' still gives one element, the empty
		// string, so one send is attempted.
		String[] toWho=to.split(",");
		System.out.println("testmail");
		for(String rece:toWho){
		if (info.isEnableNone()) {
			EmailSendUtil sendmail = new EmailSendUtil(info);
			// sendMail is evaluated before "&& flag", so every recipient is still tried after an
			// earlier failure; flag ends true only if all sends succeed.
			flag = sendmail.sendMail(rece, subject, info.getAccount()
					+ " test!!!!") && flag;
			
		} else if (info.isEnableSSL()) {
			EmailSendUtil sendmail = new EmailSendUtil(info);
			flag = sendmail.sendMail(rece, subject, info.getAccount()
					+ " test!!!!") && flag;
		} else {
			EmailSendUtil sendmail = new EmailSendUtil(info);
			flag = sendmail.sendMail(rece, subject, info.getAccount()
					+ " test!!!!") && flag;
		}
		}
		return flag ? "success" : "failure";
	}


	/**
	 * Returns null when no event exists or when the DAO throws; the error is only logged.
	 */
	public EletricEvent getEventConfigById(String eventId, int deviceId, String csum)
			throws RemoteException {
		EletricEvent event = null;
		try {

			EventConfigDao configDao = new EventConfigDao();

			event = configDao.getEventConfigById(eventId, deviceId);

		} catch (Exception ex) {
			  log.error(ex.getMessage());
		}

		return event;
	}

	@Override
	public EletricEvent setEventConfig(EletricEvent event, String csum)
			throws RemoteException {
		try {

			EventConfigDao configDao = new EventConfigDao();
			// Update-or-insert keyed on the pair (eventId, deviceId), so repeated calls for the
			// same pair never create duplicate rows.
			if (configDao.isExistConfig(event.getEventId(),
					event.getDeviceId())) {
				configDao.setEventConfig(event);
			} else {
				configDao.addEventConfig(event);
			}
		} catch (Exception e) {
			  log.error(e.getMessage());
		}
		return event;
	}

	/**
	 * Any exception from building or sending the wake packets becomes "failure"; otherwise
	 * "success".
	 */
	@Override
	public String testNetworkWake(String[] macAddr, String csum)
			throws RemoteException {
		try {
			NetworkWake wake = new NetworkWake();
			wake.wakeLanPC(macAddr);
			return "success";
		} catch (Exception ex) {
			return "failure";
		}
	}

	public ArrayList<String> getPorts() throws RemoteException {
		return CommConnector.getInstance().getPorts();
	}

	/**
	 * Ports with no stored setting are skipped, so the result follows the order of 'ports' but can
	 * be shorter than it, and an empty list gives an empty result.
	 */
	@Override
	public ArrayList<ModbusSet> queryAllModbusSet(List<String> ports, String csum)
			throws RemoteException {
		ArrayList<ModbusSet> lists = new ArrayList<ModbusSet>();
		ModbusSet setitem;
		SystemDao dao = new SystemDao();
		for (String port : ports) {
			setitem = dao.queryModbusSetByPort(port);
			if (setitem != null) {
				lists.add(setitem);
			}
		}
		return lists;
	}

	/**
	 * Standalone entry point that inserts one fixed serial setting through SystemDao and prints
	 * the DAO's result.
	 */
	public static void main(String[] args) {
		ModbusSet modbus = new ModbusSet();
		modbus.setPortName("cu.usbserial-A10JYBQV");
		modbus.setBaudrate(Integer.parseInt("19200"));
		modbus.setParity(Integer.parseInt("0"));
		modbus.setStopBit(Integer.parseInt("1"));
		modbus.setDataBit(Integer.parseInt("8"));
		modbus.setDeviceIds("1");

		SystemDao dao = new SystemDao();
		System.out.println(dao.addModbusSet(modbus));
	}

	/**
	 * Each setting is inserted or updated depending on whether its port already has a row. Only
	 * the last item's outcome is returned, so [ok, failed, ok] returns true, and an empty list
	 * returns false.
	 */
	@Override
	public boolean addModbusSet(List<ModbusSet> modbusSets, String csum)
			throws RemoteException {
		boolean result = false;
		SystemDao dao = new SystemDao();
		for (ModbusSet modbusSet : modbusSets) {
			if (dao.queryModbusSetByPort(modbusSet.getPortName()) == null) {
				result = dao.addModbusSet(modbusSet);
			} else {
				result = dao.updateModbusSet(modbusSet);
			}
		}

		return result;
	}

	/**
	 * Sends a fixed test text through the modem on the configured COM port; any exception,
	 * including a non-numeric bit value that Integer.parseInt rejects, becomes "failure".
	 */
	@Override
	public String testSms(SmsInfo smsInfo, String csum) throws RemoteException {
		try {

			// Numbers are comma-separated, so "111,222" gives two destinations for the adapter.
			String[] destinations = smsInfo.getMobileNums().split(",");
			String context = "send test success";
			if (smsInfo.isPdu()) {
				context += " by pdu";
			}
			// The text ends in " by pdu" when PDU mode is on, so the received message shows which
			// send path was used.
			ModemAdapter adapter = new ModemAdapter(smsInfo.getComPort(),
					Integer.parseInt(smsInfo.getBit()), destinations, context);
			if (smsInfo.isPdu()) {
				if (adapter.startSendForPDU()) {
					return "success";
				} else {
					return "failure";
				}
			} else {
				log.info("AT发送");
				if (adapter.startSendForAT()) {

					return "success";
				} else {

					return "failure";
				}
			}
		} catch (Exception ex) {
			return "failure";
		}
	}

	@Override
	public ArrayList<LocalComs> getLocalComs() throws RemoteException {
		ArrayList<LocalComs> list = null;
		try {
			// Returns null rather than an empty list when the connector throws.
			list = CommConnector.getInstance().getLocalComs();
		} catch (Exception ex) {
			  log.error(ex.getMessage());
		}
		return list;
	}

	@Override
	public String getShowExchangeValue() throws RemoteException {
		return Config.getString("showExchange");
	}

	@Override
	public void updateShowExchangeValue(String value, String csum)
			throws RemoteException {
		try {

			Config.setString("showExchange", value);
		} catch (Exception ex) {
			  log.error(ex.getMessage());
		}
	}

	/**
	 * Customer name from CustomerConfig; testMailConfig puts it at the start of the test mail
	 * subject.
	 */
	public String getCustomer() throws RemoteException {
		return CustomerConfig.getString("CustomerName");
	}

	/**
	 * Installs the certificate for the given domain through InstallCert; any exception becomes
	 * "failure".
	 */
	@Override
	public String applyExchangeCert(String domain, String csum) {
		try {

			InstallCert.insertCert(domain);
			return "success";
		} catch (Exception ex) {
			return "failure";
		}
	}
	
	/**
	 * Returns the requested XML document as a string. For the event file only, it first appends
	 * the EMD event elements from EventsHandler and one generated event per database EmdInfo row.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String loadCurrentXML(String fileName, String csum)
			throws RemoteException {
		Document result = EventsHandler.doDocument(fileName);
		
		// Uses String.equals on fileName, so a null fileName throws here, after doDocument has
		// already run.
		if (fileName.equals(EventsHandler.EVENT_FILE)) {
			Element events = result.getRootElement();
			
			List<Element> emdList = EventsHandler.getEmdDocument();
			for (Element item : emdList) {
				// A dom4j element can have only one parent, so each EMD element is cloned before
				// it is added; adding the original would move it out of, or clash with, its source
				// document.
				events.add((Element)item.clone());
			}
			
			EmdManagerDao dao = new EmdManagerDao();
			ArrayList<EmdInfo> list = dao.selectEmdInfo();
			for (EmdInfo info : list) {
				// Every per-language type and name attribute gets the same "EMD event" text and
				// the same message, since EMD messages have no per-language text; the id is the
				// messageId that insertEmdInfo generated.
				events
				.addElement("event")
				.addAttribute("id",info.getMessageId())
				.addAttribute("level", info.getLevel()+"")
				.addAttribute("type", "EMD event")
				.addAttribute("name", info.getMessage())
				
				.addAttribute("twType", "EMD event")
				.addAttribute("twName", info.getMessage())
				
				.addAttribute("enType", "EMD event")
				.addAttribute("enName", info.getMessage())
				
				.addAttribute("deType", "EMD event")
				.addAttribute("deName", info.getMessage())

				.addAttribute("itType", "EMD event")
				.addAttribute("itName", info.getMessage())

				.addAttribute("plType", "EMD event")
				.addAttribute("plName", info.getMessage())

				.addAttribute("ptType", "EMD event")
				.addAttribute("ptName", info.getMessage())

				.addAttribute("rusType", "EMD event")
				.addAttribute("rusName", info.getMessage())

				.addAttribute("spType", "EMD event")
				.addAttribute("spName", info.getMessage())

				.addAttribute("ukrType", "EMD event")
				.addAttribute("ukrName", info.getMessage())

				.addAttribute("frType", "EMD event")
				.addAttribute("frName", info.getMessage())

				.addAttribute("turType", "EMD event")
				.addAttribute("turName", info.getMessage())

				.addAttribute("csType", "EMD event")
				.addAttribute("csName", info.getMessage());
			}
		}
		
		return result.asXML();
	}

	//emd
	@Override
	public String insertEmdInfo(EmdInfo info,String csum) throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		// The id is "EMD" plus the current time in milliseconds, so a call at time 12345 gives
		// "EMD12345". On success the caller gets "true#EMD12345" and can split on '#' to read the
		// new id.
		String messageId = "EMD" + System.currentTimeMillis();
		info.setMessageId(messageId);
		if (dao.insertEmdInfo(info)) {
			return "true#" + messageId;
		}
		return "false";
	}

	@Override
	public boolean deleteEmdConfig(String emdId, int node, String csum)
			throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		return dao.deleteEmdConfig(emdId,node);
	}

	@Override
	public boolean deleteEmdInfo(String messageId, String csum)
			throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		// Event configs and event records for this message are removed only after the info row
		// itself is deleted, and their results are ignored; true reflects only the first delete.
		if (dao.deleteEmdInfo(messageId)) {
			dao.deleteEventConfig(messageId);
			dao.deleteEventRecord(messageId);
			return true;
		}
		return false;
	}

	@Override
	public boolean insertEmdConfig(EmdConfig config,String csum) throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		return dao.insertEmdConfig(config);
	}
	@Override
	public ArrayList<EmdConfig> selectEmdConfig() throws RemoteException {
		EmdManagerDao dao  = new EmdManagerDao();
		return dao.selectEmdConfig();
	}
	
	@Override
	public ArrayList<EmdInfo> selectEmdInfo() throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		return dao.selectEmdInfo();
	}
	
	@Override
	public boolean updateEmdInfo(EmdInfo info, String csum)
			throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		return dao.updateEmdInfo(info);
	}
	
	@Override
	public ArrayList<EmdInfo> selectEmdInfo(int node, String csum)
			throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		return dao.selectEmdInfoInConfig(node);
	}

	/**
	 * Gathers candidate EMD ids from two sources: port names of devices whose ptid starts with
	 * "SNMP", then ids already used in the EMD config table.
	 */
	@Override
	public ArrayList<String> getEmdIDList() throws RemoteException {
		
		ArrayList<String> list = new ArrayList<String>();
		//选择所有通过SNMP连接的emd
		DeviceDao deviceDao = new DeviceDao();
		ArrayList<DeviceBean> deviceList = deviceDao.selectDeviceList();
		
		
		for (DeviceBean bean:deviceList) {
			if (bean.getPtid().startsWith("SNMP")) {
				list.add(bean.getPortName());
			}
		}
		
		//添加 emd_config 表中尚未在列表中的 emdid
		EmdManagerDao dao = new EmdManagerDao();
		ArrayList<String> configList = dao.selectEmdIdsInConfig();
		
		for (String emdid: configList) {
			// Config ids already present are not added again. For example, devices giving [A, B]
			// and config ids [B, C] produce [A, B, C], with device ids first.
			if (!list.contains(emdid)) {
				list.add(emdid);
			}
		}
		return list;
	}
	
	@Override
	public boolean updateEmdConfig(EmdConfig config, String csum)
			throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		return dao.updateEmdConfig(config);
	}
	
	@Override
	public boolean emdInfoIsUsed(String messageId, String csum)
			throws RemoteException {
		EmdManagerDao dao = new EmdManagerDao();
		return dao.infoisUsed(messageId);
	}

	/**
	 * Copies each threshold into a fresh EMDWarnData, reading each field through a separate
	 * EmdWarnDao.getEmdWarnData() call.
	 */
	@Override
	public EMDWarnData getEmdWarnData() throws RemoteException {
		EMDWarnData result = new EMDWarnData();
		
		result.setMaxTemp(EmdWarnDao.getEmdWarnData().getMaxTemp());
		result.setMinTemp(EmdWarnDao.getEmdWarnData().getMinTemp());
		result.setMaxHumidity(EmdWarnDao.getEmdWarnData().getMaxHumidity());
		result.setMinHumidity(EmdWarnDao.getEmdWarnData().getMinHumidity());
		result.setMaxSmog(EmdWarnDao.getEmdWarnData().getMaxSmog());
		
		return result;
	}

	/**
	 * Field name and value go straight to EmdWarnDao.updateData, which decides which threshold is
	 * changed.
	 */
	@Override
	public boolean updateEmdWarnData(String field, String value, String csum)
			throws RemoteException {
		return EmdWarnDao.updateData(field, value);
	}
	
	@Override
	public boolean deleteComputer(String ipAddress, String csum)
			throws RemoteException {
		ComputerDao dao = new ComputerDao();
		return dao.deleteComputerConfig(ipAddress);
	}

	@Override
	public boolean insertComputer(ComputerConfig computerconfig, String csum)
			throws RemoteException {
		ComputerDao dao = new ComputerDao();
		return dao.insertComputerConfig(computerconfig);
	}

	@Override
	public ArrayList<ComputerConfig> selectComputer(String value, String csum)
			throws RemoteException {
		ComputerDao dao = new ComputerDao();
		return dao.selectComputer(value);
	}

	@Override
	public ArrayList<String> selectComputerIps()
			throws RemoteException {
		ComputerDao dao = new ComputerDao();
		return dao.selectComputerIps();
	}

	@Override
	public boolean updateComputer(ComputerConfig computerconfig, String csum)
			throws RemoteException {
		ComputerDao dao = new ComputerDao();
		return dao.updateComputerConfig(computerconfig);
	}
	@Override
	public ArrayList<DeviceBean> selectDeviceList() throws RemoteException {
		DeviceDao dao = new DeviceDao();
		return dao.selectDeviceList();
	}
	
	@Override
	public DeviceBean selectDeviceByNo(int f_recno, String csum)
			throws RemoteException {
		DeviceDao dao = new DeviceDao();
		return dao.selectDeviceByNo(f_recno);
	}
	
	@Override
	public boolean updateDevice(DeviceBean bean, String csum)
			throws RemoteException {
		DeviceDao dao = new DeviceDao();
		return dao.updateDevice(bean);
	}
	@Override
	public boolean areaIsUsed(int f_recno, String csum) throws RemoteException {
		AreaDao dao = new AreaDao();
		return dao.areaIsUsed(f_recno);
	}

	@Override
	public boolean deleteArea(int f_recno, String csum) throws RemoteException {
		AreaDao dao = new AreaDao();
		return dao.deleteArea(f_recno);
	}

	@Override
	public boolean insertArea(Area area, String csum) throws RemoteException {
		AreaDao dao = new AreaDao();
		return dao.insertArea(area);
	}

	@Override
	public ArrayList<Area> selectAreaList() throws RemoteException {

		AreaDao dao = new AreaDao();
		return dao.selectAreaList();
	}

	@Override
	public int selectFrecno(String name, String csum) throws RemoteException {
		AreaDao dao = new AreaDao();
		return dao.selectFrecno(name);
	}

	@Override
	public boolean updateArea(Area area, String csum) throws RemoteException {
		AreaDao dao = new AreaDao();
		return dao.updateArea(area);
	}

	@Override
	public ArrayList<String> selectDevicePtidList() throws RemoteException {
		DeviceDao dao = new DeviceDao();
		return dao.selectDevicePTIDList();
	}
	/**
	 * Builds the default event settings for eventId. Every configured mobile number and e-mail
	 * receiver is listed but unselected; other fields keep whatever the EletricEvent constructor
	 * sets.
	 */
	private EletricEvent getNewEventConfig(String eventId){
		EletricEvent result = new EletricEvent(eventId);
		String mobileNumsStr = Config.getString("SmsInfo_mobileNums");
		List<MobileSelection> mobileSelections = new ArrayList<MobileSelection>();
		// The empty-string guard is needed because "".split(",") returns one empty element, which
		// would otherwise add a blank selection.
		if (mobileNumsStr.length() != 0) {
			String[] mobileNums  = mobileNumsStr.split(",");
			for (String mobile:mobileNums) {
				MobileSelection selection = new MobileSelection(mobile);
				selection.setSelected(false);
				mobileSelections.add(selection);
			}
		}
	
		
		String recieversStr = Config.getString("EmailInfo_recievers");
		List<EmailSelection> emailSelections = new ArrayList<EmailSelection>();
		if (recieversStr.length() != 0) {
			String[] mails = recieversStr.split(",");
			for (String mail:mails) {
				EmailSelection selection = new EmailSelection(mail);
				selection.setSelected(false);
				emailSelections.add(selection);
			}
		}
		
		result.setMobileSelections(mobileSelections);
		result.setEmailSelections(emailSelections);
		
		return result;
	}
	/**
	 * Merges the stored configs of one event across several devices into a single object for
	 * editing: a field keeps its value when all records agree and falls back to the default from
	 * getNewEventConfig when any record differs.
	 */
	@Override
	public EletricEvent getEventConfigSameData(String eventId,String deviceIds, String csum)
			throws RemoteException {
		EventConfigDao dao = new EventConfigDao();
		ArrayList<EletricEvent> list = dao.selectEventConfig(eventId,deviceIds);
		EletricEvent result = null;
		// With no stored record the default object is returned, so the result is never null unless
		// the DAO returns null.
		if (list.size() > 0) {
			EletricEvent newObj = getNewEventConfig(eventId);
			// The first record is changed in place and returned as the merged result; each loop
			// below compares one field of records 1..n-1 against it.
			result = list.get(0);
			
			int item = 1;
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				// For example, beforeTime values 5, 5, 7 differ at the third record, so the
				// default replaces 5; values 5, 5, 5 keep 5.
				if (result.getBeforeTime() != temp.getBeforeTime()) {
					result.setBeforeTime(newObj.getBeforeTime());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (!result.getBuzzerStr().equals(temp.getBuzzerStr())) {
					result.setBuzzerStr(newObj.getBuzzerStr());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isRecordMethod() != temp.isRecordMethod()) {
					result.setRecordMethod(newObj.isRecordMethod());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isWarningMethod() != temp.isWarningMethod()) {
					result.setWarningMethod(newObj.isWarningMethod());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isBroadcastMethod() != temp.isBroadcastMethod()) {
					result.setBroadcastMethod(newObj.isBroadcastMethod());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isScriptMethod() != temp.isScriptMethod()) {
					result.setScriptMethod(newObj.isScriptMethod());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isBuzzerMethod() != temp.isBuzzerMethod()) {
					result.setBuzzerMethod(newObj.isBuzzerMethod());
					break;
				}
			}
			// E-mail and mobile recipients are compared as strings but reset by replacing the
			// whole selection list with the default, all unselected.
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (!result.getEmailStr().equals(temp.getEmailStr())) {
					result.setEmailSelections(newObj.getEmailSelections());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (!result.getMobileStr().equals(temp.getMobileStr())) {
					result.setMobileSelections(newObj.getMobileSelections());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.getDelayTime() != temp.getDelayTime()) {
					result.setDelayTime(newObj.getDelayTime());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isShutdownMethod() != temp.isShutdownMethod()) {
					result.setShutdownMethod(newObj.isShutdownMethod());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isWakeupMethod() != temp.isWakeupMethod()) {
					result.setWakeupMethod(newObj.isWakeupMethod());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.isDialogMethod() != temp.isDialogMethod()) {
					result.setDialogMethod(newObj.isDialogMethod());
					break;
				}
			}
			for (item = 1;item < list.size();item ++) {
				EletricEvent temp = list.get(item);
				if (result.getIntervalTime() != temp.getIntervalTime()) {
					result.setIntervalTime(newObj.getIntervalTime());
					break;
				}
			}
		}
		else {
			result = getNewEventConfig(eventId);
		}
		
		return result;
	}
	@Override
	public ArrayList<String> getBackImages() throws RemoteException {
		return null;
	}

	@Override
	public String getMacAddressByIP(String ip,String csum) throws RemoteException {
		return MyConstants.getMacAddressByIp(ip);
	}

	/**
	 * Stores the number as a string under maxAreaItemNum and always returns true; checkMaxNum
	 * compares device counts against it.
	 */
	@Override
	public boolean setMaxAreaItemNum(int number, String csum)
			throws RemoteException {
		Config.setString("maxAreaItemNum", number +"");
		return true;
	}

	@Override
	public int getMaxAreaItemNum() throws RemoteException {
		return Config.getInt("maxAreaItemNum");
	}

	@Override
	public ArrayList<DeviceBean> selectDeviceListBy(int f_recno,
			String portName, String name, String csum)
			throws RemoteException {

		DeviceDao dao = new DeviceDao();
		return dao.selectDeviceListBy(f_recno,portName,name);
	}



	@Override
	public boolean deleteDevice(int f_recno, String csum) {
		DeviceDao dao = new DeviceDao();
		return dao.deleteDeviceByNo(f_recno);
	}



	@Override
	public boolean checkMaxNum(DeviceBean bean, String csum) throws RemoteException {
		DeviceDao dao = new DeviceDao();
		int maxNum = dao.selectMaxNum(bean.getArea());
		
		// True means the area is already full. With a limit of 10, an area whose count is 10
		// returns true, while a count of 9 returns false and allows one more device.
		if (maxNum >= Config.getInt("maxAreaItemNum")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean checkDeviceIsRunning(int f_recno, String csum) {
		DeviceDao dao = new DeviceDao();
		DeviceBean bean = dao.selectDeviceByNo(f_recno);
		// A device counts as running only when UpsScheduler holds a processor for its port name;
		// the stored device record is used only to find that port.
		MonitorProcesser processer = UpsScheduler.getProcesser(bean.getPortName());
		if (processer != null) {
			return true;
		}
		return false;
	}

	@Override
	public void setMonitorModel(String model, String csum)
			throws RemoteException {
		Config.setString("monitorModel", model);
	}

	@Override
	public boolean addSNMPIP(String ipAddress, String csum)
			throws RemoteException {
		SNMPMrgDao mrgDao = new SNMPMrgDao();
		return mrgDao.addSNMPIP(ipAddress);
	}

	@Override
	public boolean delSNMPIP(String ip, String csum) throws RemoteException {
		SNMPMrgDao mrgDao = new SNMPMrgDao();
		return mrgDao.delSNMPIP(ip);
	}

	@Override
	public ArrayList<String> getSNMPIPs() throws RemoteException {
		SNMPMrgDao mrgDao = new SNMPMrgDao();
		return mrgDao.getIPList();
	}

	@Override
	public List<ModbusTCPSet> queryAllModbusTcpSet() {
		ModbusTCPDao baseDao = new ModbusTCPDao();
		return baseDao.queryModbusTCPSet();
	}
	@Override
	public ModbusTCPSet queryModbusTCPSetByIP(String ipaddress, String csum) {
		ModbusTCPDao baseDao = new ModbusTCPDao();
		return baseDao.queryModbusTCPSetByIP(ipaddress);
	}

	@Override
	public boolean addModbusTCPSet(ModbusTCPSet data, String csum) {
		ModbusTCPDao baseDao = new ModbusTCPDao();
		return baseDao.addModbusTCPSet(data);
	}

	@Override
	public boolean updateModbusTCPSet(ModbusTCPSet data, String csum) {
		ModbusTCPDao baseDao = new ModbusTCPDao();
		return baseDao.updateModbusTCPSet(data);
	}


	@Override
	public boolean removeModbusTCPSet(String ipaddress, String csum) {
		ModbusTCPDao baseDao = new ModbusTCPDao();
		return baseDao.removeModbusTCPSet(ipaddress);
	}

	@Override
	public List<SNMPConfig> qrySNMPConfigs(boolean trap,String csum) throws RemoteException {
		SNMPConfigDao dao = new SNMPConfigDao();
		return dao.qryConfigs(trap);

	}
	
	/**
	 * Dispatches on the exact, case-sensitive operation string; anything other than "modify",
	 * "add" or "remove" returns false without touching the database.
	 */
	@Override
	public boolean upSNMPConfig(SNMPConfig config, String operation,String csum) throws RemoteException {
		SNMPConfigDao dao = new SNMPConfigDao();
		if (operation.equals("modify"))
			return dao.update(config);
		else if (operation.equals("add")) {
			return dao.insert(config);
		}
		else if(operation.equals("remove")) {
			return dao.delete(config);
		}
		return false;
	}

	@Override
	public boolean updateConfig(String key, String value, String csum)
			throws RemoteException {
		SNMPMrgDao dao = new SNMPMrgDao();
		return dao.updateString(key, value);
	}
	
	/**
	 * Multi-purpose remote query keyed by a type string: returns shared SNMP scan state, starts a
	 * scan, or restarts the trap listener. Any other type returns null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getNewInfos(Object type,Object[] params,String csum) throws RemoteException {
		// Returns the static collections on SNMPScan themselves, so the caller sees whatever the
		// scanner has collected so far.
		if (type.equals("snmp")) {
			return SNMPScan.snmpList;
		}
		if (type.equals("multicast")) {
			return SNMPScan.multicastInfo;
		}
		if (type.equals("scan")) {
			List<String> list = new ArrayList<String>();
			for (Object o:params) {
				String ip = (String)o;
				if (ip == null||ip.trim().equals("")) {
					continue;
				}
				list.add(ip);
			}
			// Exceptions from the scan are only printed, so "SUCCESS" is returned whether or not
			// the scan started.
			try {
				SNMPScan scan = new SNMPScan(list);
				scan.putIPintoDatamodel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "SUCCESS";
		}
		// Closes the shared trap listener, waits, then replaces the static CommConnector.trap with
		// a new SnmpTrap and calls its run() on this caller's thread.
		if (type.equals("restartTrap")) {
			CommConnector.trap.close();
			try {
				// This blocks the remote caller for 35 seconds; an interrupt only shortens the
				// wait, and the restart still goes ahead.
				Thread.sleep(35000l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			CommConnector.trap = new SnmpTrap();
			CommConnector.trap.run();
			return "SUCCESS";
		}
		return null;
	}

}
