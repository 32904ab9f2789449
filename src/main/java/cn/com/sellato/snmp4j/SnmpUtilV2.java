/*
 * Reads and writes values on one device over SNMP v2c. initComm must run first: it builds the UDP
 * target address, creates the session, starts listening and keeps the ip. Each get, set and
 * getTable call asks getTarget for a fresh community target, whose community string comes from
 * SNMPConfigDao for that ip and falls back to "public". get and getTable try up to three times
 * until they have a value, while set sends once and reports success as a boolean.
 */
package cn.com.sellato.snmp4j;

import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.dao.SNMPConfigDao;
import cn.com.sellato.utilities.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SnmpUtilV2 extends SnmpUtil {

	protected static final Log log = new Log();
	
	private String macAddress="";
	
	//因为需要读取数据库的团体名,所以把IP保存为成员变量,不传参了
	private SNMPConfigDao dao = null;
	private String ip = "";
	@Override
	public void initComm(String ip,int port,String mac) throws IOException {
		macAddress = mac;
		this.ip = ip;
		
		 targetAddress = GenericAddress.parse("udp:" + ip + "/" + port);
		 transport = new DefaultUdpTransportMapping();
		 _snmp = new Snmp(transport);
		 transport.listen();
	}

	@Override
	public Target getTarget() {
		CommunityTarget target = new CommunityTarget();
		
		// The DAO is created on the first getTarget call and reused by later calls on this
		// instance.
		if(dao == null)
			dao = new SNMPConfigDao();
		// 团体名
		String communityStr = "public";
		try
		{
			SNMPConfig cfg = dao.qryByIP(this.ip);
			if(cfg != null)
				communityStr = cfg.getCommunityStr();
			// A blank string such as "  " falls back to "public"; a null community string makes
			// trim throw, and the catch below also turns that into "public".
			if(communityStr.trim().length() <= 0)
				communityStr = "public";
		}
		catch(Exception e)
		{
			log.info(e);
			communityStr = "public";
		}
		
		target.setCommunity(new OctetString(communityStr));
		target.setAddress(targetAddress);
		// Three tries of up to 5 seconds each, so an unanswered send takes about 15 seconds before
		// its response is null.
		target.setRetries(2);
		target.setTimeout( 5 * 1000);
		target.setVersion(SnmpConstants.version2c);
		return target;
	}

	@Override
	public Object get(String oid) throws IOException { 
		String result = null;
		Target target = getTarget();
		PDU pdu = new PDU();
		// The ".0" instance suffix is added here, so callers pass the scalar OID without it:
		// "a.b.c" is sent as "a.b.c.0".
		pdu.add(new VariableBinding(new OID(oid + ".0")));
		
		//下面读不到值的时候,可以尝试重复读取
		pdu.setType(PDU.GET);
		     
		ResponseEvent respEvnt = null;
		int num = 0;
		// A timed-out send leaves result null and repeats, and after three misses null is
		// returned. A response with several bindings keeps the last one, and a null binding yields
		// "----", which also ends the loop.
		while (result==null&&num<3)
		{
			num++;
			respEvnt = _snmp.send(pdu, target);
		     if (respEvnt != null && respEvnt.getResponse() != null) {
		         Vector<? extends VariableBinding> recVBs = respEvnt.getResponse().getVariableBindings();
		         for (int i = 0; i < recVBs.size(); i++) 
		         {
		             VariableBinding recVB = recVBs.elementAt(i);
		             if(recVB==null)
		             {
		            	 result="----";
		             }else{
		            	 result=recVB.getVariable().toString();	 
		             }    
		         }
		     }		
		} 
		return result;
	}
	
	@Override
	public boolean set(String oid,String value,int dataType)
	{
		// True only for an answered request that reports no error.
		boolean result = true;
		Target target = getTarget();
		PDU pdu = new PDU();
		// The inherited getDatatypeVariable turns the string value into an SMI variable according
		// to dataType.
		pdu.add(new VariableBinding(new OID(oid + ".0"),getDatatypeVariable(value,dataType)));
		pdu.setType(PDU.SET);
		
		try {
			ResponseEvent respEvnt = _snmp.send(pdu, target, null); 
			// 返回的错误状态不为0时，认为设置不成功
			
			if(respEvnt!=null&&respEvnt.getResponse()!=null)
			{
				if (respEvnt.getError() != null) 
				{
					log.info("respEvnt.getError()" + respEvnt.getError());
					result = false;
				}
				
				// The event error and the agent's error status are checked separately, and either
				// one alone makes the set fail.
				if(respEvnt.getResponse().getErrorStatus()!= PDU.noError)
				{
					log.info("error status:" + respEvnt.getResponse().getErrorStatus()); 
					result = false;
				}
			}
			else
			{
				result = false;
			}
		} catch (Exception e) {
			System.err.println("set 网络中断...."+e.getMessage());
			result = false;
		}
	     
		return result;
	}
	
	@Override
	public List<Object> getTable(String oid)
	{
		List<Object> result = null;
		Target target = getTarget();
		PDUFactory pf = new DefaultPDUFactory(PDU.GET);
		TableUtils tu = new TableUtils(_snmp, pf);  //功能：设置SNMP代理，使用getTable SNMP查询表
		OID[] columns = new OID[1];
		columns[0] = new VariableBinding(new OID(oid)).getOid();
		int num = 0;
		// Each attempt starts a new list, so nothing from an earlier attempt is kept. Rows whose
		// getColumns is null are skipped, and each other row adds its single column value. After
		// three empty attempts an empty list, not null, is returned.
		while ((result==null||result.size()<=0)&&num<3)
		{	
			result = new ArrayList<Object>(); 
			num++;
			List<?> list = tu.getTable(target, columns, null, null);
			for(int i=0;i<list.size();i++)
			{
				TableEvent te = (TableEvent)list.get(i);
				VariableBinding[] vb = te.getColumns();  
				if(vb!=null)
					for(int j=0;j<vb.length;j++)
						result.add(vb[j].getVariable());
			}
		}
		if(result==null||result.size()==0)
		{
			System.err.println("gettable 网络中断...."+oid);	
		}

		return result;
	}
	
	/**
	 * Manual check that initializes one device and prints the value of one scalar OID.
	 */
	public static void main(String[] args) {
		SnmpUtilV2 util;
		try {
			util = new SnmpUtilV2();
			util.initComm("192.168.160.39", 161,"00:00:5E:00:53:01");
			String ss = ""+util.get(".1.3.6.1.4.1.43943.1.1.11.116");
			System.out.println("ss:"+ss);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
