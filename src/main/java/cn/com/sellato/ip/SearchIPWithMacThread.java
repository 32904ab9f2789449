/*
 * Probes candidate addresses over UDP in parallel, asks each for its MAC, and records the
 * addresses whose reply contains the wanted MAC. run takes addresses off the shared list and
 * starts one InnerClass thread each, in batches of up to MAXTHREADNUM. It stops launching once any
 * probe sets _break, and matches go into the caller's list under a lock on that list.
 */
package cn.com.sellato.ip;

import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.SNMPMyConstants;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SearchIPWithMacThread implements Runnable {
	private List<String> _searchList;
	private volatile boolean _break;
	private String _macAddress;
	private List<String> _newip;
	private volatile ArrayList<Thread> arrayThread;
	private final int MAXTHREADNUM=30;
	private int threadNumNow=0;
	
	public SearchIPWithMacThread(List<String> searchList,String macAddress,List<String> newip){
		_searchList=searchList;		
		_macAddress=macAddress;
		_newip=newip;
		arrayThread=new ArrayList<Thread>();
	}	
	
	private class InnerClass implements Runnable{
		private String ip="";
		private InnerClass(String ip){
			this.ip=ip;
		}
		
		// Reads until a carriage return, keeping only positive bytes
		private String receive(UdpClient sock) throws IOException {
			// Each sock.receive returns one datagram; bytes after its first CR are dropped, and
			// without a CR the loop waits for further datagrams.
			byte[] temp;
			StringBuffer buffer = new StringBuffer();
			boolean find13 = false;

			while (!find13) {
				temp = sock.receive();
				int index = 0;

				while (index < temp.length) {
					if (temp[index] == 13) {
						find13 = true;
						break;
					} else {
						if (temp[index] > 0) {
							buffer.append((char) temp[index]);
						}

					}
					index++;
				}

			}
			return buffer.toString();

		}
		
		public void run(){
			synchronized(this){
			UdpClient sock =null;
			try {
				sock=new UdpClient(ip,1000);
				// When this flag is set, an "A" exchange comes first and its reply is read and
				// discarded before the MAC query.
				if(SNMPMyConstants.usesnmptoboot()){
				sock.send("A");
				receive(sock);
				}
				sock.send("get mac");
				String reply=this.receive(sock);
				sock.disconnect();
	   	            if(reply.indexOf(_macAddress)>=0){
	   	            	synchronized(_newip){
	   	            	_newip.add(ip);
	   	            	}
	   	            	_break=true;
	   	            }
	   	            
			} catch (SocketException e) {
			} catch (UnknownHostException e) {
			} catch (IOException e) {
			}finally{
				if(sock!=null)
				sock.disconnect();
			}
			}
		}
	}
	
	public void run(){
		synchronized(this){
		try{
		while(_searchList.size()>0 && !_break){
			// With 30 probes in flight, joins the whole batch and decrements the counter once per
			// thread before starting more.
			while(threadNumNow>=MAXTHREADNUM){
				for(Thread t:arrayThread){
					if(!t.getState().equals(Thread.State.TERMINATED)){
						t.join();
					}
					threadNumNow--;
				}
				arrayThread=new ArrayList<Thread>();
			}
				Thread thread = new Thread(new InnerClass(_searchList.remove(0)));
				thread.start();	
				threadNumNow++;
				arrayThread.add(thread);
		}
		// Waits for the last partial batch, so every match is in the list when run returns.
		for(Thread t:arrayThread){
			t.join();
		}
		}
		catch(Exception ex){
		}
		}
	}
	
}
