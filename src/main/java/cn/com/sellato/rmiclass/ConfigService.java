/*
 * Exposes a remote service that reads and changes settings of monitored devices, each reached by
 * its port name, and keeps a semicolon-separated list of IP addresses in the application
 * configuration. Nearly every method first recomputes a checksum over its labelled arguments with
 * Checksum.getCheck and compares it to the csum sent by the client. A mismatch returns the
 * method's failure value before any device or storage is touched. Otherwise the method looks up
 * the MonitorProcesser for the port through the inherited getMoniotrProcesser, forwards the call,
 * and turns a missing processor or a caught exception into a failure value: "failure" for strings,
 * null for objects, -1 for ints, false for booleans and the current time for most date queries.
 * Battery purchase records also go through BatteryWarnDao, and removing an IP also updates
 * SearchIP.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.snmp.SearchIP;
import cn.com.sellato.configure.Config;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.utilities.Checksum;
import cn.com.sellato.utilities.Log;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no per-call state of its own apart from the shared static log. Each call resolves its
 * processor afresh from the port name, so all device state lives in the MonitorProcesser instances
 * and not in this class.
 */
public class ConfigService extends ServiceSupport implements ConfigServiceInterface
{

    /**
     * Declares RemoteException only because the superclass constructor it delegates to may throw
     * it, so creating this service can fail with that exception.
     */
    public ConfigService() throws RemoteException
    {
        super();
    }

    /**
     * Shared by every method to record caught exceptions. Only getMessage() is passed, not the
     * exception itself, so the log gets the message text but no stack trace.
     */
    protected static final Log log       = new Log();
    
    /**
     * Fixes the version of the serialized form. Keep it unchanged unless the serialized form is
     * meant to become incompatible with peers built against the current class.
     */
    private static final long serialVersionUID = -4567573738915914320L;
    
    /**
     * 设置泰坦尼克插座功能开关
     */
    public String setCapability(String portName, String x, boolean isEnable, String csum) throws RemoteException
    {
    	// The checksum covers portName, x and isEnable in that order and under those labels. The
    	// client must build its csum from the same pairs, or every call stops here. Failure
    	// replies carry x after a comma, so x = "2" gives "failure,2" and the caller can tell
    	// which x the reply concerns.
    	String ssum = Checksum.getCheck("portName",portName,"x",x,"isEnable",isEnable);
    	if(!ssum.equals(csum)){
    		return "failure,"+x;
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor != null)
            {
                // The processor's reply is returned unchanged, so MonitorProcesser.setCapability
                // decides the success format, not this method.
                return processor.setCapability(x,isEnable);
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }

        return "failure,"+x;
    }
    /**
     * 泰坦尼克插座添加开启命令
     */
    public String setCapabilityTaurus(String portName, int address, String csum) throws RemoteException
    {
    	// rs starts as the failure reply and is overwritten only on a device success, so a
    	// checksum mismatch or an exception both return it as built. For address 7 the only
    	// possible replies are "failure,7" and "success,7".
    	String rs = "failure,"+address;
        String ssum = Checksum.getCheck("portName",portName,"address",address);
        if(!ssum.equals(csum)){
        	return rs;
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            // Sends the command for this address with a short argument of 0. The reply is compared
            // case-insensitively, so "SUCCESS" and "success" both count, and any other text leaves
            // rs as the failure reply.
            String returnData = processor.excuteCommand(address, (short)0);
            if("success".equalsIgnoreCase(returnData)){
				rs = "success,"+address;
			}
        }
        catch (Exception e)
        {
        	log.error(e.getMessage());
        }
    	return rs;
    }
    /**
     * 设置Bypass输入低电压上限
     */
    public String setBypassLowVoltage(String portName, int value, String csum) throws RemoteException
    {
        // This is the pattern most setters below follow: checksum first, then processor lookup,
        // then delegation. The lookup sits inside the try, so an exception from the lookup or from
        // the device call is logged and becomes "failure" instead of reaching the RMI caller.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            // A null processor means nothing is registered under this port name. The method
            // answers "failure" without logging, unlike the exception path, which logs first.
            if (processor == null)
            {
                return "failure";
            }
            return processor.setBypassLowVoltage(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置内置电池上电保护时间
     */
    public String setPowerWalkIn(String portName, int value, String csum) throws RemoteException
    {
        // value is forwarded as given. No range check happens at this layer, so any limits must be
        // enforced by MonitorProcesser.setPowerWalkIn or by the device.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }
            return processor.setPowerWalkIn(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置电池低电关机延时时间
     */
    public String setbatShutdownDelayTime(String portName, int value, String csum) throws RemoteException
    {
    	// The lower-case b in this method's name matches processor.setbatShutdownDelayTime
    	// exactly. It is a different setting path from setBatShutdownDelay further down, which
    	// calls its own processor method.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }
            return processor.setbatShutdownDelayTime(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置bypass输入电压上限
     */
    public String setBypassHighVoltage(String portName, int value, String csum) throws RemoteException
    {
        // Same checksum labels as the low-voltage setter ("portName", "value"). A csum computed
        // for one of these two methods with the same value is therefore accepted by the other.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            // This trace goes to standard output, not to the shared log, so it does not appear
            // wherever Log writes.
            System.out.println("-----------------bypass--------HV---:"+ value+ ",    processor:"+ (processor == null));
            return processor.setBypassHighVoltage(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 设置输入频率下限的百分数
     */
    public String setBypassLowFrequency(String portName, float value, String csum) throws RemoteException
    {
        // The float is handed straight to Checksum.getCheck. The client must compute csum over the
        // identical float value, not a rounded or reformatted one, or the comparison fails.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBypassLowFrequency(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 设置bypass输入频率上限的赤百分数
     */
    public String setBypassHighFrequency(String portName, float value, String csum) throws RemoteException
    {
        // Sets the upper frequency bound, which pairs with setBypassLowFrequency. Nothing here
        // checks that the upper bound stays above the lower one; that is left to the processor or
        // the device.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBypassHighFrequency(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 设置电池的数量
     */
    public String setBatn(String portName, int value, String csum) throws RemoteException
    {
        // The battery count and the group count (setBatgn) are set by separate calls and never
        // checked against each other here. getBatteryNumber reads both back as one BatteryNumber.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatn(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 设置电池组的数量
     */
    public String setBatgn(String portName, int value, String csum) throws RemoteException
    {
    	// Group count is forwarded as an int with the same checksum labels as setBatn. Only the
    	// processor method called differs.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatgn(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置高效模式的上限(对非默认电压进行设定)
     */
    public String setHeh(String portName, int value, String csum) throws RemoteException
    {
    	// The upper and lower high-efficiency bounds are sent independently. This layer does not
    	// keep setHel's value below setHeh's; getHighEfficiencyVoltage returns whatever pair the
    	// processor holds.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setHeh(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 设置高效模式的下限(对非默认电压进行设定)
     */
    public String setHel(String portName, int value, String csum) throws RemoteException
    {
    	// Counterpart of setHeh. It follows the same checksum and failure pattern, with its own
    	// processor call.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setHel(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 设置相角差PPD
     */
    public String setPPD(String portName, String value, String csum) throws RemoteException
    {
    	// Unlike most setters, the value arrives as a String and is passed on without parsing.
    	// getPPD later returns the setting as a PhaseAngle object, not as this string.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setPPD(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置频率上限
     */
    public String setFreh(String portName, float value, String csum) throws RemoteException
    {
    	// Float upper frequency limit, forwarded unchanged. It is separate from
    	// setBypassHighFrequency and setPLFH, each of which calls its own processor method.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setFreh(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置频率下限
     */
    public String setFrel(String portName, float value, String csum) throws RemoteException
    {
    	// Float lower frequency limit, the counterpart of setFreh. It follows the same failure
    	// pattern.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setFrel(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置输出插座的关机延时
     */
    public String setOutputSocketDelayTime(String portName, String outlet,
            int value, String csum) throws RemoteException
    {
    	// The outlet label sits between portName and value in the checksum, so the client must
    	// hash the three pairs in exactly this order. getOutputSocketDelayTime reads the delay
    	// back for one socket.
    	String ssum = Checksum.getCheck("portName",portName,"outlet",outlet,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setOutputSocketDelayTime(outlet, value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 获取蓄电池购买信息
     */
    public List<BuyInfo> getBuyInfo(Date date1, Date date2, String csum) throws RemoteException{
    	// Unlike the port-based calls, this method uses no processor and no try block. Records
    	// come straight from the database through a new BatteryWarnDao for the date range, so an
    	// unchecked exception from the DAO reaches the RMI caller instead of being logged. A
    	// checksum mismatch returns null, not an empty list.
    	String ssum = Checksum.getCheck("date1",date1,"date2",date2);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	BatteryWarnDao bwd=new BatteryWarnDao();
    	return bwd.getBattery(date1, date2);
    }

    /**
     * 获取电池购买信息
     */
    public BuyInfo getBuyInfo(String portName, String csum) throws RemoteException
    {
    	// Returns the purchase info held by the processor, not a database query. setBuyInfo
    	// refreshes that copy only after a successful database update.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	try
        {
            MonitorProcesser processer = getMoniotrProcesser(portName);
            if (processer == null)
            {
                return null;
            }
            return processer.getBuyInfo();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return null;
    }
    /**
     * 获取蜂鸣器
     */
    public boolean getBuzzerCtrl(String portName, String csum) throws RemoteException
    {
    	// Reads the buzzer flag from the processor's work info. false is also the answer for a
    	// checksum mismatch, an unknown port or an exception, so callers cannot tell those cases
    	// from a disabled buzzer.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return false;
    	}
        try
        {
            MonitorProcesser processer = getMoniotrProcesser(portName);
            if (processer == null)
            {
                return false;
            }
            return processer.getWorkInfo().isBuzzerCtrl();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return false;
    }
    
    /**
     * 获取设备的容量功能开关
     */
    public Capability getCapability(String portName, String csum) throws RemoteException
    {
    	// capability stays null unless a processor exists and its getCapability returns normally,
    	// so a single null covers every failure path.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	Capability capability = null;
    	try
        {
            MonitorProcesser processer = getMoniotrProcesser(portName);
            if (processer != null)
            {
                capability = processer.getCapability();
            }
        }
        catch (Exception e)
        {
        	log.error(e.getMessage());
        }
    	return capability;
    }
    /**
     * 获取泰坦尼卡插座的状态
     */
    public CapabilityTaurus getCapabilityTaurus(String portName, String csum) throws RemoteException
    {
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	CapabilityTaurus capabilityTaurus = null;
    	try
        {
            MonitorProcesser processer = getMoniotrProcesser(portName);
            if (processer != null)
            {
            	// The cast expects this port's processor to hold a CapabilityTaurus. If it holds
            	// another Capability type, the ClassCastException is caught and the method returns
            	// null.
            	capabilityTaurus = (CapabilityTaurus)processer.getCapability();
            }
        }
        catch (Exception e)
        {
        	log.error(e.getMessage());
        }
    	return capabilityTaurus;
    }
    /**
     * 获取输出插座关机延时时间
     */
    public int getOutputSocketDelayTime(String portName, String socketNum,
            String csum) throws RemoteException
    {
    	// -1 marks every failure here. The lookup runs outside the try, so only the device read is
    	// guarded; an exception thrown by getMoniotrProcesser itself would reach the RMI caller.
    	String ssum = Checksum.getCheck("portName",portName,"socketNum",socketNum);
    	if(!ssum.equals(csum)){
    		return -1;
    	}
    	MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getOutputSocketDelayTime(socketNum);
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return -1;
            }
        }
        return -1;
    }
    /**
     * 获取电池组和电池的数量
     */
    public BatteryNumber getBatteryNumber(String portName, String csum) throws RemoteException
    {
    	// Returns the battery and battery-group counts together, or null on mismatch, an unknown
    	// port or an exception. It uses the same outside-the-try lookup as the other getters.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getBatteryNumber();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }
    /**
     * 获取Bypass的状态
     */
    public Bypass getBypass(String portName, String csum) throws RemoteException
    {
    	// Returns the bypass settings object from the processor, or null on every failure path.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getBypass();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }
    /**
     * 获取高效模式电压
     */
    public HighEfficiencyVoltage getHighEfficiencyVoltage(String portName, String csum)
            throws RemoteException
    {
    	// Returns the high-efficiency bounds set through setHeh and setHel, or null on any
    	// failure.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getHighEfficiencyVoltage();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }
    /**
     * 获取相角差PPD
     */
    public PhaseAngle getPPD(String portName, String csum) throws RemoteException
    {
    	// Reads back the phase-angle setting written as a string by setPPD, returned here as a
    	// PhaseAngle object.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
    	MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getPPD();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }
    /**
     * 设置电池购买信息
     */
    public boolean setBuyInfo(String portName, BuyInfo buyInfo, String csum) throws RemoteException
    {
    	// buyInfo is part of the checksum, so its contribution depends on how Checksum.getCheck
    	// turns a BuyInfo into text. The client must compute csum over an equal object. A null
    	// buyInfo later causes an exception that is caught, and the method returns false.
    	String ssum = Checksum.getCheck("portName",portName,"buyInfo",buyInfo);
    	if(!ssum.equals(csum)){
    		return false;
    	}
        boolean result = false;
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor != null)
            {
                // The device id comes from the processor and overwrites whatever the client sent.
                // This ties the record to the port named in the call; since RMI passes a copy, the
                // client's own object is not changed.
                buyInfo.setDeviceId(processor.getDeviceF_recno());
                BatteryWarnDao dao = new BatteryWarnDao();
                // The database is written first and the processor's copy is updated only if that
                // write succeeds, so the processor never holds info that failed to persist. If
                // processor.setBuyInfo throws, result already reads true and the method still
                // returns true.
                result = dao.updateBuyInfo(buyInfo);
                if (result)
                {
                    processor.setBuyInfo(buyInfo);
                }
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return result;
    }

    /**
     * 恢复出厂设置
     */
    public String setDefault(String portName, String csum) throws RemoteException
    {
    	// Restores factory settings through the processor and returns its reply unchanged. It
    	// returns "failure" on a checksum mismatch, an unknown port or an exception.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.setDefault();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return "failure";
            }
        }
        return "failure";
    }

    /**
     * 更新ip地址
     */
    public void updateIpAddress(String ip, String csum) throws RemoteException
    {
    	// Only ip is hashed. On a mismatch the method returns silently, so the void caller gets no
    	// sign that nothing was stored.
    	String ssum = Checksum.getCheck("ip",ip);
    	if(!ssum.equals(csum)){
    		return;
    	}
        try
        {
            String upsTreeIpAddress = Config.getString("upsTreeIpAddress");
            // getIpAddress reads the same config key again, so both reads see the value as it was
            // before this update.
            List<String> list = getIpAddress();
            String result = "";
            // An address already in the list leaves the stored value as it was, which keeps
            // duplicates out. Otherwise the address is appended after a semicolon: stored "A" plus
            // new "B" gives "A;B", and a null or empty entry gives just "B".
            if (list.contains(ip))
            {
                result = upsTreeIpAddress;
            }
            else
            {
                if (upsTreeIpAddress != null && !"".equals(upsTreeIpAddress))
                {
                    result = upsTreeIpAddress + ";" + ip;
                }
                else
                {
                    result = ip;
                }
            }
            // Writes the whole joined string back under the key that getIpAddress and
            // deleteIpAddress read. That one string is the only store for the list.
            Config.setString("upsTreeIpAddress", result);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
    }

    /**
     * 获取列表中的所有IP地址 并返回一个list集合
     */
    public ArrayList<String> getIpAddress() throws RemoteException
    {
        // Always returns a new, modifiable list. It is empty when the key is null or empty or the
        // read fails, and callers such as deleteIpAddress can change it without touching the
        // stored string.
        ArrayList<String> ipList = new ArrayList<String>();
        try
        {
            String upsTreeIpAddress = Config.getString("upsTreeIpAddress");
            if (upsTreeIpAddress != null && !"".equals(upsTreeIpAddress))
            {
                // String.split drops trailing empty strings, so "A;B;" yields [A, B]. An empty
                // piece in the middle survives, though: "A;;B" yields [A, "", B].
                String[] s = upsTreeIpAddress.split(";");
                for (int i = 0; i < s.length; i++)
                {
                    ipList.add(s[i]);
                }
                return ipList;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return ipList;
    }

    /**
     * 删除ip地址
     */
    public void deleteIpAddress(String ip, String csum) throws RemoteException
    {
    	// The checksum covers only ip, and a mismatch returns silently, as in updateIpAddress.
    	String ssum = Checksum.getCheck("ip",ip);
    	if(!ssum.equals(csum)){
    		return;
    	}
        try
        {
            List<String> oldIps = getIpAddress();
            String newIps = "";
            // An absent address skips the loop and only prints a notice to standard output.
            // Neither the configuration nor SearchIP is changed in that case.
            if (oldIps.contains(ip))
            {
                for (int i = 0; i < oldIps.size(); i++)
                {
                    if (oldIps.get(i).equals(ip))
                    {
                        // Removing at index i works here because the method returns right after
                        // rebuilding, so the outer loop never moves on over the shifted list. If
                        // the address appears more than once, only the first match is removed.
                        oldIps.remove(i);
                        // Rejoins the remaining entries with semicolons and no trailing one: [A,
                        // B, C] minus B builds "A;" and then "A;C". If the removed entry was the
                        // only one, the loop does not run and an empty string is stored.
                        for (int j = 0; j < oldIps.size(); j++)
                        {
                            // 从第一个元素添加到最后一个元素前面那一个元素
                            if (j < oldIps.size() - 1)
                            {
                                newIps = newIps + oldIps.get(j) + ";";
                            }
                            // 将最后一个元素添加到newIps中
                            else if (j == oldIps.size() - 1)
                            {
                                newIps = newIps + oldIps.get(j);
                            }
                        }
                        try
                        {
                            // The write has its own try, so after a write error is logged,
                            // SearchIP.remove still runs and the method returns normally.
                            Config.setString("upsTreeIpAddress", newIps);
                        }
                        catch (Exception e)
                        {
                            log.error(e.getMessage());
                        }
                        // Also drops the address from SearchIP. This runs only when the address
                        // was found in the stored list.
                        SearchIP.remove(ip);
                        return;
                    }
                }
            }
            else
            {
                System.out.println("IP地址不存在！");
            }
            return;
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
    }

    /**
     * 打印trap目标IP地址与本地IP地址
     */
    public void addTrapIpAddress(String ip1, String ip2, String csum)
    {
        System.out.println("ip1:" + ip1 + "   ip2:" + ip2);
    }

    /**
     * 查询充电限压
     */
    public ChargePerameterSet getChargePerameterSet(String portName, String csum) throws RemoteException
    {
    	// Returns the charge parameter settings from the processor. It gives null on a checksum
    	// mismatch, an unknown port or an exception.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
        MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getChargePerameterSet();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * 电池放电电压
     */
    public String setBatTestV(String portName, int value, String csum) throws RemoteException
    {
    	// The int value is forwarded unchanged to the processor. Range rules, if any, live there
    	// or in the device.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }
            return processor.setBatTestV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 恒定充电电流
     */
    public String setChargeCurrent(String portName, float value, String csum) throws RemoteException
    {
    	// Takes a float, while setChargingCurrent takes an int and setCHMC another float. Each
    	// calls its own processor method, so the three are not interchangeable.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }
            return processor.setChargeCurrent(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 过充电压
     */
    public String setOverChargeV(String portName, int value, String csum) throws RemoteException
    {
    	// Follows the standard setter pattern; the int value goes through with no conversion.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }
            return processor.setOverChargeV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 电池低电压
     */
    public BatLowVoltage getBatLow(String portName, String csum) throws RemoteException
    {
    	// Never returns null. A checksum mismatch, an unknown port, an exception or a null from
    	// the processor all produce a freshly constructed BatLowVoltage, so callers see default
    	// field values instead of an error marker.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return new BatLowVoltage();
    	}
        BatLowVoltage batlow = null;
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor != null)
            {
                batlow = processor.getBatLow();
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        if (batlow == null)
        {
            batlow = new BatLowVoltage();
        }
        return batlow;
    }

    /**
     * 电池低电压
     */
    public boolean setBatLow(String portName, int value, String csum) throws RemoteException
    {
    	// Returns the processor's boolean directly, and false also stands for mismatch, unknown
    	// port or exception. It takes an int and answers true/false, unlike setBatLowVoltage,
    	// which takes a double and answers with a string.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return false;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return false;
            }

            return processor.setBatLow(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return false;
    }

    /**
     * 电池密度(PBT)
     */
    public boolean setPBT(String portName, String value, String csum) throws RemoteException
    {
    	// The value is a string passed without parsing. The boolean reply merges device refusal
    	// with every failure path at this layer.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return false;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return false;
            }

            return processor.setPBT(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return false;
    }

    /**
     * 显示条件(PGR)
     */
    public boolean setPGR(String portName, String value, String csum) throws RemoteException
    {
    	// Same shape as setPBT: the string is forwarded as is, and false covers mismatch, unknown
    	// port and exception alike.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return false;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return false;
            }

            return processor.setPGR(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return false;
    }

    /**
     * 密度电池(QBT)
     */
    public String queryQBT(String portName, String csum) throws RemoteException
    {
    	// Returns the processor's raw string. null means checksum mismatch, unknown port or
    	// exception.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return null;
            }

            return processor.queryQBT();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 显示条件(QGR)
     */
    public String queryQGR(String portName, String csum) throws RemoteException
    {
    	// Same pattern as queryQBT, with its own processor call.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return null;
            }

            return processor.queryQGR();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 设置电池最大后备时间
     */
    public String setBatMaxBakTime(String portName, int value, String csum) throws RemoteException
    {
        // The int value is forwarded as given. getBatMaxBakTime reads it back.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatMaxBakTime(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 获取电池最大后备时间
     */
    public int getBatMaxBakTime(String portName, String csum) throws RemoteException
    {
        // -1 is the only failure marker here, so callers must treat -1 as "no value" and not as a
        // stored setting.
        String ssum = Checksum.getCheck("portName",portName);
        if(!ssum.equals(csum)){
        	return -1;
        }
        MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getBatMaxBakTime();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return -1;
            }
        }
        return -1;
    }

    /**
     * 设置电池低后备容量
     */
    public String setBatLowCapacity(String portName, int value, String csum) throws RemoteException
    {
    	// Standard setter. The capacity int is passed through unchanged.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatLowCapacity(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置电池低电压
     */
    public String setBatLowVoltage(String portName, double value, String csum) throws RemoteException
    {
    	// The value is a double, so the client's csum must be computed over the same double value.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }
            // Logs the received value before the device call, so the log shows what reached the
            // server even if the device then rejects it.
            log.info("rmival:" + value);

            return processor.setBatLowVoltage(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置电池最小截至电压
     */
    public String setBatMinCutOffVol(String portName, double value, String csum) throws RemoteException
    {
    	// Takes a double like setBatLowVoltage and follows the same checksum and failure rules.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatMinCutOffVol(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置电池关机容量
     */
    public String setBatShutdownCapacity(String portName, int value, String csum) throws RemoteException
    {
    	// Int capacity, standard setter pattern.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatShutdownCapacity(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置电池关机延时
     */
    public String setBatShutdownDelay(String portName, int value, String csum) throws RemoteException
    {
    	// Separate from setbatShutdownDelayTime above; each calls a different processor method
    	// with its own int.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatShutdownDelay(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置电池测试停止容量
     */
    public String setBatTestStopCapacity(String portName, int value, String csum) throws RemoteException
    {
        // Int stop capacity for the battery test, forwarded unchanged.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatTestStopCapacity(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置电池测试停止时间
     */
    public String setBatTestStopTime(String portName, int value, String csum) throws RemoteException
    {
        // Int stop time for the battery test, forwarded unchanged.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatTestStopTime(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置充电电流
     */
    public String setChargingCurrent(String portName, int value, String csum) throws RemoteException
    {
        // The int counterpart of setChargeCurrent, routed to processor.setChargingCurrent.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setChargingCurrent(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置转换器模式频率
     */
    public String setConverterModeOutFre(String portName, int value, String csum) throws RemoteException
    {
        // Standard setter; the int is forwarded as given.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setConverterModeOutFre(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置EPO功能
     */
    public String setEpoFunction(String portName, int value, String csum) throws RemoteException
    {
    	// The int is forwarded as given; what each value means is decided by the processor.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setEpoFunction(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置周期自检
     */
    public String setPeriodSelfTest(String portName, int value, String csum) throws RemoteException
    {
    	// Standard setter pattern with an int value.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setPeriodSelfTest(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置总容量
     */
    public String setTotalCapacity(String portName, int value, String csum) throws RemoteException
    {
    	// Standard setter pattern with an int value.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setTotalCapacity(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置电池测试停止电压
     */
    public String setBatTestStopVol(String portName, double value, String csum) throws RemoteException
    {
    	// Double stop voltage. It is separate from setSBTV, which takes a float and calls another
    	// processor method.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBatTestStopVol(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 获取电源控制模块充电参数
     */
    public ParameterSettings getParameterSettings(String portName, String csum) throws RemoteException
    {
    	// Returns the processor's ParameterSettings object, or null on any failure path.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return null;
            }

            return processor.getParameterSettings();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 设置电池开始时间
     */
    public String setBID(String portName, String id, Date selectDate, String csum) throws RemoteException
    {
    	// Here the date enters the checksum as selectDate.toString(), whose text depends on the
    	// server's default time zone. setSTIME and setSDATE pass the Date object itself, so the
    	// client must match each method's form. selectDate must not be null, because toString is
    	// called before the try.
    	String ssum = Checksum.getCheck("portName",portName,"id",id,"selectDate",selectDate.toString());
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBID(id, selectDate);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置上一次维修日期
     */
    public String setBMD(String portName, String id, Date selectDate, String csum) throws RemoteException
    {
    	// Uses the same toString-based date checksum and the same non-null precondition as setBID.
    	String ssum = Checksum.getCheck("portName",portName,"id",id,"selectDate",selectDate.toString());
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBMD(id, selectDate);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 上一次维修人员
     */
    public String setSCB(String portName, String value, String csum) throws RemoteException
    {
    	// The string value is forwarded as is; the checksum covers portName and value.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSCB(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 设置输出开始时间
     */
    public String setSID(String portName, String id, Date selectDate, String csum) throws RemoteException
    {
    	// Uses the same date checksum form and non-null requirement as setBID, with its own
    	// processor call.
    	String ssum = Checksum.getCheck("portName",portName,"id",id,"selectDate",selectDate.toString());
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSID(id, selectDate);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 上一次购买日期
     */
    public String setSMD(String portName, String id, Date selectDate, String csum) throws RemoteException
    {
    	// Uses the same toString date checksum as setBID and setSID.
    	String ssum = Checksum.getCheck("portName",portName,"id",id,"selectDate",selectDate.toString());
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSMD(id, selectDate);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 获取电池开始安装时间
     */
    public Date queryBID(String portName, String value, String csum) throws RemoteException
    {
    	// Every failure path returns new Date(), the current time, not null, so a caller cannot
    	// tell a failed query from a stored date equal to now.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return new Date();
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor != null)
            {
                // processor.queryBID is called twice, once for this log line and once for the
                // return value, so the logged date comes from a separate query.
                log.info("bid: " + processor.queryBID(value));
                return processor.queryBID(value);
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return new Date();
    }

    /**
     * 上一次维修日期
     */
    public Date queryBMD(String portName, String value, String csum) throws RemoteException
    {
    	// Returns the current time on failure, like queryBID.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return new Date();
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor != null)
            {
                return processor.queryBMD(value);
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return new Date();
    }

    /**
     * 输出开始日期
     */
    public Date querySID(String portName, String value, String csum) throws RemoteException
    {
    	// Returns the current time on failure, like queryBID.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return new Date();
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor != null)
            {
                return processor.querySID(value);
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return new Date();
    }

    /**
     * 最后一次购买日期
     */
    public Date querySMD(String portName, String value, String csum) throws RemoteException
    {
    	// Returns the current time on failure, like queryBID.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return new Date();
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor != null)
            {
                return processor.querySMD(value);
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return new Date();
    }

    /**
     * 上次维修人员
     */
    public String querySCB(String portName, String csum) throws RemoteException
    {
    	// Returns the processor's string, or null on mismatch, unknown port or exception.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return null;
            }

            return processor.querySCB();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 上次采购代表
     */
    public String querySPR(String portName, String csum) throws RemoteException
    {
    	// Same pattern as querySCB, with its own processor call.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return null;
            }

            return processor.querySPR();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return null;
    }

    /**
     * 电池容量(BAT AH)
     */
    public String setBATAH(String portName, int value, String csum) throws RemoteException
    {
    	// Standard setter. The int value is forwarded unchanged.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBATAH(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 波特率(BAUD)
     */
    public String setBaud(String portName, int value, String csum) throws Exception
    {
    	// Declares Exception instead of RemoteException, but the body catches everything after the
    	// checksum step. Only an exception raised during the checksum comparison can leave this
    	// method.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setBaud(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * (CFTD)
     */
    public String setCFTD(String portName, String csum) throws RemoteException
    {
    	// Takes no value: only portName is hashed, and the processor call has no parameters. The
    	// lookup sits outside the try, as in the getters.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.setCFTD();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return "failure";
            }
        }
        return "failure";
    }

    /**
     * 充电恒定电流(CHMC)
     */
    public String setCHMC(String portName, float value, String csum) throws RemoteException
    {
        // Float counterpart of the current setters, routed to processor.setCHMC.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setCHMC(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 电池充电时间(CHTC)
     */
    public String setCHTC(String portName, int value, String csum) throws RemoteException
    {
        // Standard int setter.
        String ssum = Checksum.getCheck("portName",portName,"value",value);
        if(!ssum.equals(csum)){
        	return "failure";
        }
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setCHTC(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 电池放电测试(CLDL)
     */
    public String setCLDL(String portName, String csum) throws RemoteException
    {
    	// A command with no value. Only portName is hashed, and the processor's reply is returned
    	// unchanged.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setCLDL();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }

    /**
     * 串口地址(MADD)
     */
    public String setMADD(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setMADD(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * (PFTD)
     */
    public String setPFTD(String portName, String csum)
        throws RemoteException
    {
    	// Takes no value, like setCFTD, but here the lookup is inside the try.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setPFTD();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 编程电气设置，频率上限(PLFH)
     */
    public String setPLFH(String portName, float value, String csum) throws RemoteException
    {
    	// Float upper limit. It is separate from setFreh and setBypassHighFrequency.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setPLFH(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 编程电气设置，频率下限(PLFL)
     */
    public String setPLFL(String portName, float value, String csum) throws RemoteException
    {
    	// Float lower limit, the counterpart of setPLFH.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setPLFL(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 编程电气设置，电压上限(PLVH)
     */
    public String setPLVH(String portName, int value, String csum) throws RemoteException
    {
    	// Int upper limit, forwarded unchanged.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setPLVH(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 编程电气设置，电压下限(PLVL)
     */
    public String setPLVL(String portName, int value, String csum) throws RemoteException
    {
    	// Int lower limit, the counterpart of setPLVH.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setPLVL(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * REEP
     */
    public String setREEP(String portName, String csum) throws RemoteException
    {
    	// A command with no value. The processor's reply is returned as is.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setREEP();
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    
    /**
     * 预设延时启动(SBDT)
     */
    public String setSBDT(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSBDT(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 电压恢复正常(SBHV)
     */
    public String setSBHV(String portName, float value, String csum) throws RemoteException
    {
    	// Float setter. The client must hash the identical float value.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSBHV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 恢复正常额定电压(SBNV)
     */
    public String setSBNV(String portName, float value, String csum) throws RemoteException
    {
    	// Float setter, same pattern as setSBHV.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSBNV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * (SBSV)
     */
    public String setSBSV(String portName, float value, String csum) throws RemoteException
    {
    	// Float setter, same pattern as setSBHV.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSBSV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 关机传输时间(SBTT)
     */
    public String setSBTT(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSBTT(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置电池测试停止电压(SBTV)
     */
    public String setSBTV(String portName, float value, String csum) throws RemoteException
    {
    	// Float version, separate from the double setBatTestStopVol.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }
            // Logs the value before the device call, like setBatLowVoltage.
            log.info("电池测试停止电压"+value);
            return processor.setSBTV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * (SIPT)
     */
    public String setSIPT(String portName, int value1, int value2, String csum) throws RemoteException
    {
    	// Both ints are hashed under the labels value1 and value2 in parameter order and passed to
    	// the processor in the same order.
    	String ssum = Checksum.getCheck("portName",portName,"value1",value1,"value2",value2);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSIPT(value1, value2);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 扣限电压(SIPV)
     */
    public String setSIPV(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSIPV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置输出频率(SOPF)
     */
    public String setSOPF(String portName, float value, String csum) throws RemoteException
    {
    	// Float setter; the value is forwarded unchanged.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSOPF(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 输出打开/关闭(SOPT)
     */
    public String setSOPT(String portName, int value1, int value2, String csum) throws RemoteException
    {
    	// Same two-value checksum layout as setSIPT.
    	String ssum = Checksum.getCheck("portName",portName,"value1",value1,"value2",value2);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSOPT(value1, value2);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * (SSTN)
     */
    public String setSSTN(String portName, int value1, int value2, String csum) throws RemoteException
    {
    	// Same two-value checksum layout as setSIPT.
    	String ssum = Checksum.getCheck("portName",portName,"value1",value1,"value2",value2);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSSTN(value1, value2);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * (STIME)
     */
    public String setSTIME(String portName, Date selectDate, Date selectTime, String csum) throws RemoteException
    {
    	// Both Date objects are hashed directly, not through toString as in setBID. The date and
    	// the time travel as separate Date values.
    	String ssum = Checksum.getCheck("portName",portName,"selectDate",selectDate,"selectTime",selectTime);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSTIME(selectDate, selectTime);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 设置输出电压(SVOL)
     */
    public String setSVOL(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSVOL(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 取消关机测试(SOPV)
     */
    public String setSOPV(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSOPV(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 恢复关机延时(SPWIT)
     */
    public String setSPWIT(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSPWIT(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 恢复电源延时(SPWID)
     */
    public String setSPWID(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSPWID(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     *  设置电池低频率(SBLF)
     */
    public String setSBLF(String portName, int value, String csum) throws RemoteException
    {
    	// Takes an int, unlike the float frequency setters.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSBLF(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     *  设置增量模式
     */
    public String setSMOD(String portName, int value, String csum) throws RemoteException
    {
    	// Standard int setter; the processor interprets the mode value.
    	String ssum = Checksum.getCheck("portName",portName,"value",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSMOD(value);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     *  设置日期(SDATE)
     */
    public String setSDATE(String portName, String id, Date selectDate, String csum) throws RemoteException
    {
    	// The Date object is hashed directly under "selectDate", unlike setBID's toString form.
    	String ssum = Checksum.getCheck("portName",portName,"id",id,"selectDate",selectDate);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSDATE(id, selectDate);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     *  设置起始测试类型(SABTP)
     */
    public String setSABTP(String portName, int type, int weekday, int hour, int minute, int month, int day, String csum) throws RemoteException
    {
    	// The checksum covers seven labelled pairs in parameter order, from type through day. The
    	// client must reproduce that exact sequence, and the processor receives the six values in
    	// the same order.
    	String ssum = Checksum.getCheck("portName",portName,"type",type,"weekday",weekday,"hour",hour,"minute",minute,"month",month,"day",day);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
    	try
        {
            MonitorProcesser processor = getMoniotrProcesser(portName);
            if (processor == null)
            {
                return "failure";
            }

            return processor.setSABTP(type, weekday, hour, minute, month, day);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
        }
        return "failure";
    }
    /**
     * 获取线电压
     */
    public LineVoltage getLine(String portName, String csum) throws RemoteException
    {
        // Returns the processor's LineVoltage object, or null on mismatch, unknown port or
        // exception.
        String ssum = Checksum.getCheck("portName",portName);
        if(!ssum.equals(csum)){
        	return null;
        }
        MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.getLine();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }
    /**
     *  查询设备时间(TIME)
     */
    public Date queryTIME(String portName, String csum) throws RemoteException
    {
    	// Returns null on failure, unlike queryBID and its siblings, which return the current
    	// time.
    	String ssum = Checksum.getCheck("portName",portName);
    	if(!ssum.equals(csum)){
    		return null;
    	}
        MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.queryTIME();
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }
    /**
     * 按键名设置参数值
     */
    public String setNewParameter(String portName,String key,String value, String csum) throws RemoteException{
    	// The checksum uses the labels arg0, arg1 and arg2, not the parameter names, so the client
    	// must hash with those labels. A mismatch returns "failure", but an unknown port or an
    	// exception returns null, so callers must handle both.
    	String ssum = Checksum.getCheck("arg0",portName,"arg1",key,"arg2",value);
    	if(!ssum.equals(csum)){
    		return "failure";
    	}
        MonitorProcesser processer = getMoniotrProcesser(portName);
        if (processer != null)
        {
            try
            {
                return processer.setNewParameter(key,value);
            }
            catch (Exception e)
            {
                log.error(e.getMessage());
                return null;
            }
        }
        return null;
    }
}
