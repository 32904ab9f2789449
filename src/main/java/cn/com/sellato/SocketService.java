/*
 * Runs a thread that reads text commands one at a time from _server and acts on each by its prefix
 * or exact text: closing monitor processors, passing SMS requests to WebSendSMSUtil,
 * re-registering RMI and switching Tomcat, rebuilding the trap listener, exiting the process, or
 * replying with a status or a web address. The loop runs until SystemEnv.stopping is set and then
 * increments SystemEnv.stoped. Each command is handled inside its own try, so a failing command is
 * logged and the next one is still read. The handlers share CommConnector's singleton processor
 * map and its static trap and snmpinternal fields with the rest of the program.
 */
package cn.com.sellato;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.snmp4j.SnmpTrap;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.WebSendSMSUtil;

import java.util.Map;

import soucreUDP.S;

public class SocketService extends Thread
{
	S _server;

	public static final String UPDATE_UPS_PROPERTIES = "updateUPS";
	
	private static final Log logger = new Log();
	
	public SocketService()
	{
		try 
		{
			// If construction throws, the exception is only printed and _server stays null, so
			// run() fails on its first receive and ends through its outer catch.
			_server = new S(41222);

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public void run()
	{
		try 
		{			
			while(!SystemEnv.stopping)
			{
				String rec = _server.receive();
				System.err.println("jieshou消息"+rec);
				try
				{
				// Every test trims first, so leading and trailing whitespace around a command is
				// ignored.
				if(rec.trim().startsWith(UPDATE_UPS_PROPERTIES))
				{
					// The expected form is "updateUPS#del#prefix": for example
					// "updateUPS#del#10.0" closes every processor whose map key starts with
					// "10.0". A message with fewer fields throws and is logged by the per-command
					// catch.
					String[] values = rec.trim().split("#");
					if("del".equals(values[1]))
					{
						for(Map.Entry<String,MonitorProcesser> entry:CommConnector.getInstance().getSnmpProcesserMap().entrySet())
						{
							if(entry.getKey().startsWith(values[2]))
							{
								entry.getValue().close();
							}
						}
					}
				}
				else if(rec.trim().startsWith("SENDSMS"))
				{
					try
					{
						// Lines are split on newline: index 1 is the user name, 2 the password, 3
						// to 6 the four receivers, and 7 onward the content.
						String[] rearr=rec.trim().split("\n");	
						int length= rearr.length;
						String uname=rearr[1];
						String upassword=rearr[2];
						String receive1=rearr[3];
						String receive2=rearr[4];
						String	receive3=rearr[5];			
						String content="";
						String receive4=rearr[6];
						if(length >8)
						{
							for(int i=7;i<length;i++)
							{				
								content+=rearr[i]+"\r\n";						
							}	
						}
						else
						{
							content=rearr[7];
						}
						WebSendSMSUtil websend = new WebSendSMSUtil();
						websend.setAddress(_server.getPacketIp());
						websend.setUname(uname);
						websend.setUpassword(upassword);
						//多部门都需要发短信最好以","号分割,不要换行
						websend.setReceivearr(receive1+","+receive2+","+receive3+","+receive4);			
						websend.setContent(content);
						websend.start();					
					}
					catch(Exception e){
						logger.error("SENDSMS: " + e);
					}			
				}
				else if(rec.trim().startsWith("RESTART"))
				{
					// The reply goes out before re-registration, so the sender receives it
					// whatever the outcome.
					_server.response("(OK");
					
					if(StartMain.reRegistryRMI())
					{
						if(Cmd.serverstatusinapprun()==Cmd.RUNNING)
						{
							// Stop Tomcat
							StopTomcat stopTomcat =new StopTomcat();
							stopTomcat.start();
					
						}else{
							// Start Tomcat
							StartTomcat tomcat = new StartTomcat();
							tomcat.start();
					
						}
						CommConnector.getInstance().sendUPSNumber();
					}
					
				}
				else if(rec.trim().equals("resettrap"))
				{
					// The old trap is closed and cleared before a new one is made. run() is called
					// directly on this thread, so the next command is read only after it returns.
					if(CommConnector.trap!=null){
						CommConnector.trap.close();
						CommConnector.trap=null;
					}
					CommConnector.trap = new SnmpTrap();
					CommConnector.trap.run();
				
				}else if(rec.trim().equals("closeAllSNMP")){
					
					if (CommConnector.trap!=null){
						CommConnector.trap.close();
						CommConnector.trap=null;
					}
					
					if(CommConnector.snmpinternal!=null){
						CommConnector.snmpinternal.close();
						
						// Spins until the internal SNMP object reports that it has stopped, and
						// only then clears the reference.
						while(!CommConnector.snmpinternal.isstop()){
							
						}
						CommConnector.snmpinternal=null;
						
					}
					if (CommConnector.getInstance().getSnmpProcesserMap().size()>0){
						for(Map.Entry<String,MonitorProcesser> entry:CommConnector.getInstance().getSnmpProcesserMap().entrySet()){
							entry.getValue().close();
						}
					}
					
				}
				else if(rec.trim().startsWith("stopmonitor"))
				{
					System.exit(0);
				}
				else if(rec.trim().equals("LINUX_TEXT_STOP"))
				{
					System.exit(0);
				}
				else if(rec.trim().equals("VP_LINK"))
				{
					_server.response("monitorOK");
				}
				else if(rec.trim().equals("getProcessorNumber"))
				{
					CommConnector.getInstance().sendUPSNumber();
				}else if(rec.trim().startsWith("openOtherMonitor")){
					String	str="";
					// Handles "openOtherMonitor#ip": the reply is a web address built from that
					// ip, the configured scheme and port, and the RootContext setting.
					String ip=rec.trim().split("#")[1];
					if(Config.getBoolean("usehttps")){
						str="https://"+ip+":"+"18443"+"/"+CustomerConfig.getString("RootContext");
					}else{
						str="http://"+ip+":"+Config.getString("webPort")+"/"+CustomerConfig.getString("RootContext");
					}
					_server.response(str);
				}
				}
				catch (Exception e)
				{
					logger.error("command " + rec.trim() + ": " + e);
				}
			}
			SystemEnv.stoped ++;
		} 
		catch (Exception e) 
		{
			logger.error("command service: " + e);
		}
	}
}
