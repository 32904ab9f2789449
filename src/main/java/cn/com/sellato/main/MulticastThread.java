/*
 * Discovers devices by multicasting one query and collecting every reply that arrives within a
 * time window. run joins the reply group on rePort, sends a 31-byte query from a second socket,
 * then receives until _timeout milliseconds have passed. Each reply is added to resultList as a
 * hex string. completed is volatile and set last, so a polling caller that sees it true can read
 * getResultList.
 */
package cn.com.sellato.main;

import cn.com.sellato.utilities.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;

public class MulticastThread extends Thread {

	InetAddress group = null;
	int port = 41222;
	MulticastSocket mss = null;
	InetAddress regroup = null;
	int rePort = 41220;
	MulticastSocket msr = null;

	private volatile boolean completed = false;
	private long _timeout;
	private ArrayList<String> resultList = new ArrayList<String>();

	public MulticastThread(long timeout) {
		_timeout = timeout;
	}

	/**
	 * @return the completed
	 */
	public boolean isCompleted() {
		return (completed);
	}
	
	
	/**
	 * Maps each signed byte to a char from 0 to 255, so each char holds one raw byte value; for
	 * example, (byte)0xde is -34 and becomes char 222.
	 */
	public String hexBytetoString(byte[] hexbytes){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < hexbytes.length; i++)
		{
			byte bt = hexbytes[i];
			if(bt < 0){
				sb.append((char)(bt + 256));
			}
			else{
				sb.append((char)bt);
			}
		}
		return sb.toString();
	}

	public void run() {
		try {
			regroup = InetAddress.getByName("224.107.102.105");
			msr = new MulticastSocket(rePort);
			msr.setSoTimeout(5000);
			msr.joinGroup(regroup);

			group = InetAddress.getByName("224.107.102.105");
			mss = new MulticastSocket();
			mss.joinGroup(group);
			//send信息
			byte[] bcmd = new byte[31];
			// Bytes 9 to 14 are all 0xff, and 15 to 30 stay zero.
			bcmd[0] = (byte)0x0f;
			bcmd[1] = (byte)0x0f;
			bcmd[2] = (byte)0x49;
			bcmd[3] = (byte)0x3f;
			bcmd[4] = (byte)0x56;
			bcmd[5] = (byte)0xde;
			bcmd[6] = (byte)0x79;
			bcmd[7] = (byte)0x53;
			bcmd[8] = (byte)0x32;
			bcmd[9] = (byte)0xff;
			bcmd[10] = (byte)0xff;
			bcmd[11] = (byte)0xff;
			bcmd[12] = (byte)0xff;
			bcmd[13] = (byte)0xff;
			bcmd[14] = (byte)0xff;
			DatagramPacket dp = new DatagramPacket(bcmd, bcmd.length, group, port);
			mss.send(dp);
		}
		catch(IOException ex){
		}
		finally {
			if (mss != null) {
				try {
					mss.leaveGroup(group);
					mss.close();
				} catch (IOException ex) {
				}
			}
		}
		try {
			byte[] rebuf = new byte[128];
			long current = System.currentTimeMillis();
			// Each receive can block up to five seconds, so the loop may overrun _timeout by about
			// that much. A receive timeout is an IOException, which is swallowed so the clock is
			// checked again.
			while(true && System.currentTimeMillis()<current+_timeout){
				try{
					DatagramPacket redp = new DatagramPacket(rebuf, rebuf.length);
					msr.receive(redp);
					// rebuf is reused across receives, so copying only getLength bytes keeps
					// leftovers from a longer earlier datagram out of this result.
					String rm = hexBytetoString(java.util.Arrays.copyOf(redp.getData(), redp.getLength()));
					resultList.add(StringUtils.toHexString(rm));
				}catch(IOException ex){}
			} 
		}  catch (Exception ex) {
		} 
		finally {
			if (msr != null) {
				try {
					msr.leaveGroup(regroup);
					msr.close();
				} catch (IOException ex) {
				}
			}
			completed = true;
		}
	}
	

	public ArrayList<String> getResultList() {
		return resultList;
	}

	/**
	 * @param completed the completed to set
	 */
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

}
