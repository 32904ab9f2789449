/*
 * Finds which address on the current /24 subnet answers with a given MAC. The constructor builds
 * the candidate list, and run hands it to a SearchIPWithMacThread and blocks until that finishes.
 * getNewIP then reads the first hit the worker wrote into the shared _newIP list.
 */
package cn.com.sellato.ip;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

public class SearchIPWithMac extends Thread{		
	public ArrayList<String> _searchIPList;	
	public String _macAddress;
	public DefaultListModel _model;
	public List<String> _newIP=new ArrayList<String>();

		
	public String getPrefix(String ip){
		String[] ips=ip.split("\\.");
		if (ips.length==4){
			return ips[0]+"."+ips[1]+"."+ips[2];
		}
		else{
			return "";
		}
	}
	
	public SearchIPWithMac(String macAddress,String currentIP,DefaultListModel model){
		String prefix=getPrefix(currentIP);
		String ipaddress="";		
		_searchIPList=new ArrayList<String>();
		_searchIPList.add(currentIP);
		for (int i=1;i<=254;i++)
		{
		    	ipaddress=prefix+"."+i;
		    	if (model==null || model.indexOf(ipaddress)<0)
		    		_searchIPList.add(ipaddress);	    	
		}
		_macAddress=macAddress;
	}
	
	public void run(){
		synchronized(this){
		try
		{
			Thread thread = new Thread(new SearchIPWithMacThread(_searchIPList,_macAddress,_newIP));
			thread.start();
			thread.join();
		}
		catch(InterruptedException e){
		}
		}
	}
	
	public String getNewIP(){
		if (_newIP.size()>0)
			return _newIP.get(0);
		else
			return null;
	}

}
