/*
 * Searches a list of addresses by starting a SearchThread per address, then polling the static
 * check list every 100 ms until every address's flag is true. If the CONFIG value Multicastval is
 * "true", a MulticastThread runs alongside, and its hex replies are parsed into SNMPInfo rows for
 * addresses not already in _snmpList. The merged rows and address list then go to the model, and
 * its controls are re-enabled.
 */
package cn.com.sellato.ip;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.db.SNMPConfigDao;
import cn.com.sellato.main.MulticastThread;
import cn.com.sellato.main.SnmpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchIP extends Thread {

	private List<String> _ipList;

	private static HashMap<String,Boolean> _checkList;

	private List<String> _snmpList;

	private SnmpModel _snmpModel;

	private boolean _changeMac;

	public static HashMap<String,Boolean> getCheckList(){
		return _checkList;
	}

	public List<String> getSnmpList(){
		return _snmpList;
	}

	public SearchIP(List<String> list,SnmpModel model,boolean changeMac){
		this._ipList = list;
		this._snmpModel = model;
		// _checkList is static and replaced by each new instance, so a second search started
		// before this one finishes changes the map this one polls.
		_checkList =new HashMap<String,Boolean>();
		for(String ip:_ipList){
			_checkList.put(ip, false);
		}
		_snmpList = new ArrayList<String>();
		this._changeMac = changeMac;
	}

	public  void  putIPintoDatamodel(){
		// When the MAC was changed, waits 10 s before searching.
		if(_changeMac){
			try {
				this.sleep(10000);
			} catch (InterruptedException e) {
				;
			}
		}
		MulticastThread mulThread = new MulticastThread(5000);
		SNMPConfigDao configdao = new SNMPConfigDao();
		// getValue returns an empty string on any failure, so multicast then stays off.
		if(configdao.getValue("Multicastval").equals("true")){
			mulThread.start();
		}
		for(String ip:_ipList){
			SearchThread thread = new SearchThread(this,ip);
			thread.start();
			try {
				this.sleep(1);
			} catch (InterruptedException e) {
				;
			}
		}
		boolean completed = false;
		while(!completed){
			boolean result = true;
			for(String ip:_ipList){
				if(!getCheckList().get(ip)){
					result = false;
					break;
				}
			}
			if(result){
				completed = true;
			}
			try {
				this.sleep(100);
			} catch (InterruptedException e) {
				;
			}
		}
		// A null model, as in main, ends the search after the wait with no results passed on.
		if(_snmpModel==null){
			return;
		}
		List<SNMPInfo> snmpList = _snmpModel.getTableData(_snmpList);
		/*
		 * 增加组播搜索结果
		 */

		List<String> result = new ArrayList<String>();
		// Polls every 500 ms until the multicast thread reports completion.
		if(configdao.getValue("Multicastval").equals("true")){
			while(true){
				if(mulThread.isCompleted()){
					result = mulThread.getResultList();
					break;
				}else{
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						;
					}
					result = mulThread.getResultList();
				}
			}
		}
		if(result!=null){
			for(String message:result){
				System.out.println("search ip message:"+message);
				// Characters 18-30 hold the MAC as 12 hex digits taken in pairs: "001122334455"
				// becomes "00-11-22-33-44-55" once the trailing '-' is dropped.
				String macmessage = message.substring(18,30);
				String mac = "";
				for(int i=0;i<13;i++){
					if((i+1)%2==0){
						mac+=macmessage.substring(i-1, i+1);
						mac+="-";
					}
				}
				String macaddress = mac.substring(0,mac.lastIndexOf("-"));
				String dhcpStatus = Integer.parseInt(message.substring(30,32), 16)+"";
				String ipmessage = message.substring(32,40);
				String maskmessage = message.substring(40,48);
				String gatewaymessage = message.substring(48,56);
				String DNSmessage = message.substring(56);
				String ip = "";
				String mask = "";
				String gatewayStr = "";
				String DNS = "";
				for(int j=0;j<9;j++){
					if((j+1)%2==0){
						ip+=Integer.parseInt(ipmessage.substring(j-1, j+1),16);
						ip+=".";
						
						mask+=Integer.parseInt(maskmessage.substring(j-1, j+1),16);
						mask+=".";
						
						gatewayStr+=Integer.parseInt(gatewaymessage.substring(j-1, j+1),16);
						gatewayStr+=".";
						
						DNS+=Integer.parseInt(DNSmessage.substring(j-1, j+1),16);
						DNS+=".";
						
					}
				}
				String ipaddress = ip.substring(0,ip.lastIndexOf("."));
				String netmask = mask.substring(0,mask.lastIndexOf("."));
				String gateway = gatewayStr.substring(0,gatewayStr.lastIndexOf("."));
				String dns = DNS.substring(0,DNS.lastIndexOf("."));
				// Addresses already found by the unicast search are skipped; devices found only by
				// multicast are marked with multicast "1".
				if(_snmpList.indexOf(ipaddress)<0){
					SNMPInfo info = new SNMPInfo();
					info.setMacAddress(macaddress);
					info.setDhcpStatus(dhcpStatus);
					info.setIpAddress(ipaddress);
					info.setMulticast("1");
					info.setNetmask(netmask);
					info.setGateway(gateway);
					info.setDNS(dns);
					snmpList.add(info);
					_snmpList.add(ipaddress);
				}
			}
		}


		_snmpModel.setIpList(_snmpList);

		_snmpModel.setTableData(snmpList);

		_snmpModel.afterScanSetEnable();
	}

	public void run(){
		synchronized(this){
			putIPintoDatamodel();
		}
	}

	/**
	 * Test entry: 1020 addresses across four subnets, searched with no model.
	 */
	public static void main(String args[]){
		List<String> list = new ArrayList<String>();
		for(int i=1;i<=255;i++){
			String ip = "192.168.103."+i;
			list.add(ip);
		}
		for(int i=1;i<=255;i++){
			String ip = "192.168.104."+i;
			list.add(ip);
		}
		for(int i=1;i<=255;i++){
			String ip = "192.168.102."+i;
			list.add(ip);
		}
		for(int i=1;i<=255;i++){
			String ip = "192.168.160."+i;
			list.add(ip);
		}
		SearchIP search = new SearchIP(list,null,false);
		search.start();
	}

}
