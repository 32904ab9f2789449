/*
 * Reads and writes values on one device over SNMPv3 with the user-based security model. The
 * SNMPConfig constructor turns stored settings into a security name, context name, protocols,
 * passwords and a security level. initComm then builds the UDP session with its own USM, registers
 * that user and starts listening, and getTarget builds a user target from the same fields. get
 * tries up to three times and, on an IOException, closes the session, runs initComm again and
 * spends the remaining attempts; it returns "----" when nothing arrives. getTable and set follow
 * the v2c class, with scoped PDUs.
 */
package cn.com.sellato.snmp4j;

import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.utilities.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SnmpUtilV3 extends SnmpUtil {

	private SNMPConfig _snmpConfig; //读取SNMP运行参数
	protected static final Log logger = new Log();
	
	 //默认值是null，如果构造函数不赋值，那么这个参数就无效
	 public  OctetString securityName = null;
	 public  OctetString contextName = null;	// context
	 public  OID authProtocol = null;	// 认证协议
	 public  OID privProtocol = null;
	 public  OctetString authPassword = null;	 //密码大于8位	
	 public  OctetString privPassword = null;
	 /**
	  * Stays AUTH_PRIV, with null names and protocols, when the no-argument constructor is used;
	  * the SNMPConfig constructor overwrites it.
	  */
	 public  int securityLevel = SecurityLevel.AUTH_PRIV;
	 private static Object lock = new Object();
	 
	 /**
	  * ip, port and mac are kept by initComm so that get can rebuild the session with the same
	  * values.
	  */
	 public String ip;
	 public String mac;
	 public int port;
	 /**
	  * Created once per instance and used both as the USM's engine ID and as the session's local
	  * engine ID.
	  */
	 public  OctetString engineID = new OctetString(MPv3
				.createLocalEngineID());
     
     
     public SnmpUtilV3(SNMPConfig snmpConfig)
	  {
		  super();

		System.err.println("初始化？"+snmpConfig.getSnmpIP());
		  _snmpConfig = snmpConfig;
		  securityName = new OctetString(_snmpConfig.getSecurityName());
		  try
		  {
			  contextName  = new OctetString(_snmpConfig.getContextName());
		  }
		  catch(Exception e)
		  {
			  contextName  = new OctetString("");
		  }
		  
		//默认是不认证不加密
		  securityLevel = SecurityLevel.NOAUTH_NOPRIV;
			  		  
		  if(_snmpConfig.isAuthentication())
		  {
			  // Protocol names are matched exactly; any other name, such as "md5", leaves
			  // authProtocol null.
			  if(_snmpConfig.getAuthenticationProtocol().equals("MD5"))
				  authProtocol = AUTH_PROTOCOL_MD5;
			  else if(_snmpConfig.getAuthenticationProtocol().equals("SHA"))
				  authProtocol = AUTH_PROTOCOL_SHA;
			  authPassword = new OctetString(_snmpConfig.getAuthPassword());
			  securityLevel = SecurityLevel.AUTH_NOPRIV;
		  }
		  if(_snmpConfig.isPrivacy())
		  {
			  // Same exact matching for privacy: a name other than "DES" or "AES" leaves
			  // privProtocol null.
			  if(_snmpConfig.getPrivacyProtocol().equals("DES"))
				  privProtocol = PRIV_PROTOCOL_DES;
			  else if(_snmpConfig.getPrivacyProtocol().equals("AES"))
				  privProtocol = PRIV_PROTOCOL_AES;
			  privPassword = new OctetString(_snmpConfig.getPriPassword());
			  securityLevel = SecurityLevel.AUTH_PRIV;
		  }

		  System.out.println("	securityLevel	" + securityLevel + "  " + snmpConfig.getSnmpIP());
	  }
	  public SnmpUtilV3() {
	}
	// 初始化一个标准对象,创建 Snmp Session对象，传输对象，并监听端口。
	@Override
	public void initComm(String ip,int port,String mac) throws IOException {
		this.ip = ip;
		this.mac = mac;
		
		this.port = port;
		targetAddress = GenericAddress.parse("udp:" + ip + "/" + port);
		transport = new DefaultUdpTransportMapping();
		_snmp = new Snmp(transport);
		// The user below is registered with the configured protocols, so MD5, SHA, DES and
		// AES-128 must all be in the shared protocol registry.
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivAES128());
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
		
		// This freshly created ID is only printed; the USM and the session use the engineID field
		// instead.
		byte[] enid = MPv3.createLocalEngineID();
		System.err.println("enid:"+Arrays.toString(enid));
		USM usm = new USM(SecurityProtocols.getInstance(),  
                engineID, 
                0);
      
		// Discovery lets the USM learn the agent's authoritative engine ID before the first
		// authenticated request.
		usm.setEngineDiscoveryEnabled(true);
		System.out.println("	test start1");
		// The USM is this session's own, so the users of other sessions stay registered.
		((MPv3) _snmp.getMessageProcessingModel(MPv3.ID)).setSecurityModels(SecurityModels.getCollection(new SecurityModel[] { usm }));
		// Engine boots and time start at 0, with the same engineID the USM was built with.
		_snmp.setLocalEngine(engineID.toByteArray(), 0, 0);
		// 创建USM用户
		System.out.println("sn:"+securityName);
		// The protocols and passwords set by the constructor.
		UsmUser user = new UsmUser(securityName, // 用户名称
				authProtocol,
				authPassword, // 认证密码
				privProtocol,
				privPassword);

		// The user is keyed by securityName, the same name getTarget puts on each target, so the
		// two must stay equal.
		_snmp.getUSM().addUser(securityName, user);
		transport.listen();
	}

	@Override
	public Target getTarget() {
		UserTarget target = new UserTarget();
		target.setAddress(targetAddress);
		// The level comes from the constructor; retries are left at the target's default.
		target.setSecurityLevel(securityLevel);// 安全等级
		target.setSecurityName(securityName);
		target.setVersion(SnmpConstants.version3);// 版本号
		target.setTimeout(5 * 1000);
		return target;
	}

	@Override
	public Object get(String oid) throws IOException {  
		System.out.println("securityName: "+securityName+" ip: "+ip+"targetAddress:"+targetAddress.toString()+"oid:"+oid);
		String result = null;
		Target target = getTarget();
		PDU res_pdu=new PDU();
		int num = 0;
		try
        {
			 // Each attempt builds a new scoped PDU with the ".0" suffix added. A response keeps
			 // the last binding's value, or "----" for a null binding, and either ends the loop.
			 while (result==null&&num<3)
				{
					num++;
					ScopedPDU pdu = new ScopedPDU();
					pdu.add(new VariableBinding(new OID(oid + ".0")));
					pdu.setType(PDU.GET);
			 		ResponseEvent respEvnt = _snmp.send(pdu, target); 			
					res_pdu = respEvnt.getResponse(); 
				     if (respEvnt != null && res_pdu != null) {
				         List<? extends VariableBinding> recVBs = res_pdu.getVariableBindings();
				         for (VariableBinding recVB:recVBs) 
				         { 
				             if(recVB!=null)
				             {
				            	 result=recVB.getVariable().toString();	 
				             }else{
				            	 result="----";
				             }
				         }
				     }		
				 	}
        }
		catch(IOException e)
		{
			// Closes the session, then rebuilds the transport, session and USM from the stored ip,
			// port and mac before retrying.
			close();
			// num is shared with the first loop, so attempts total three: an IOException on the
			// second send leaves exactly one retry after reconnecting. An IOException raised here
			// goes to the caller.
			initComm(ip, port, mac); 
			while (result==null&&num<3)
			{
				num++;
				ScopedPDU pdu = new ScopedPDU();
				pdu.add(new VariableBinding(new OID(oid + ".0")));
				pdu.setType(PDU.GET);
		 		ResponseEvent respEvnt = _snmp.send(pdu, target);
					res_pdu = respEvnt.getResponse();
			     if (respEvnt != null && res_pdu != null) {
			         List<? extends VariableBinding> recVBs = res_pdu.getVariableBindings();
			         for (VariableBinding recVB:recVBs) 
			         { 
			             if(recVB!=null)
			             {
			            	 result=recVB.getVariable().toString();	 
			             }else{
			            	 result="----";
			             }
			         }
			     }		
			 	}
		}
		// Unlike the v2c get, the caller receives "----" rather than null when every attempt gives
		// nothing.
		if(result == null) {
			System.err.println("未能获取到 OID 的值: "+ oid);
			return "----";
		}
		else 
			System.err.println("结果"+result); 
		return result;
	}
	
	@Override
	public List<Object> getTable(String oid)
	{
		List<Object> result = null;
		Target target = getTarget();
		PDUFactory pf = new DefaultPDUFactory(PDU.GET);
		TableUtils tu = new TableUtils(_snmp, pf);
		OID[] columns = new OID[1];
		columns[0] = new VariableBinding(new OID(oid)).getOid();
		int num = 0;
		// Up to three table walks until the list is non-empty, each starting from a new list; rows
		// with null columns are skipped, and an empty list is returned after three empty walks.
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
		
	@Override
	public boolean set(String oid,String value,int dataType)
	{
		// True only for an answered request that carries no error.
		boolean result = true;
		Target target = getTarget();
		 
		ScopedPDU pdu = new ScopedPDU();
		pdu.add(new VariableBinding(new OID(oid + ".0"),getDatatypeVariable(value,dataType)));
		pdu.setType(PDU.SET);
		
		try {
			// Either an event error or a non-zero error status makes the set fail; unlike the v2c
			// set, neither is logged.
			ResponseEvent respEvnt = _snmp.send(pdu, target); 
			// 返回的错误状态不为0时，认为设置不成功
			
			if(respEvnt!=null&&respEvnt.getResponse()!=null)
			{
				if (respEvnt.getError() != null) 
				{
					result = false;
				}
				
				if(respEvnt.getResponse().getErrorStatus()!= PDU.noError)
				{ 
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
	
	/**
	 * Manual check: builds an SHA/AES configuration with authentication and privacy, connects and
	 * prints one value.
	 */
	public static void main(String[] args) {
		SNMPConfig config = new SNMPConfig();
		config.setAuthentication(true);
		config.setPrivacy(true);
		config.setAuthPassword("authpassword");
		config.setPriPassword("privpassword");
		config.setV3(true);
		config.setAuthenticationProtocol("SHA");
		config.setPrivacyProtocol("AES");
		config.setSecurityName("snmpuser");
		SnmpUtilV3 v3 = new SnmpUtilV3(config);
		System.out.println("te1st?");
		try {
			v3.initComm("192.168.160.25", 161, "00-00-5E-00-53-02");
			String res = v3.get(".1.3.6.1.4.1.43943.1.1.1.2").toString();
			System.out.println("--res--------:"+res);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
 
}
