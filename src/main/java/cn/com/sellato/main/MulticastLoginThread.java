/*
 * Sends one login datagram for a device identified by MAC to a multicast group and waits for a
 * single reply. run joins the reply group on rePort before sending so an early answer is not lost.
 * It then sends a fixed header, the MAC bytes and the password bytes from a second socket, and
 * reads one reply with a three-second timeout. Callers poll isCompleted, then read getReply, which
 * stays null if sending or receiving failed.
 */
package cn.com.sellato.main;

import cn.com.sellato.utilities.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastLoginThread extends Thread {

	InetAddress group = null;
	int port = 41222;
	MulticastSocket mss = null;
	InetAddress regroup = null;
	int rePort = 41220;
	MulticastSocket msr = null;

	private boolean completed = false;
	private String _mac;
	private String _pwd;
	private String reply;

	public MulticastLoginThread(String mac, String password) {
		_mac = mac;
		_pwd = password;
	}

	public boolean isCompleted() {
		return (completed);
	}

	public void run() {
		try {
			regroup = InetAddress.getByName("224.107.102.105");
			msr = new MulticastSocket(rePort);
			msr.setSoTimeout(3000);
			msr.joinGroup(regroup);

			group = InetAddress.getByName("224.107.102.105");
			mss = new MulticastSocket();
			mss.joinGroup(group);
			byte[] bhead = new byte[9];
			bhead[0] = (byte) 0x0f;
			bhead[1] = (byte) 0x0f;
			bhead[2] = (byte) 0x46;
			bhead[3] = (byte) 0x3c;
			bhead[4] = (byte) 0x60;
			bhead[5] = (byte) 0x77;
			bhead[6] = (byte) 0x14;
			bhead[7] = (byte) 0x36;
			bhead[8] = (byte) 0x92;
			// Dashes are stripped, so 00-11-22-33-44-55 becomes the twelve hex digits that
			// hexStringToBytes turns into six bytes.
			_mac=_mac.replaceAll("-", "");
			byte[] bmac = StringUtils.hexStringToBytes(_mac);
			byte[] bpwd = _pwd.getBytes();
			byte[] bcmd = new byte[bhead.length + bmac.length];
			for (int i = 0; i < bcmd.length; i++) {
				if (i < bhead.length)
					bcmd[i] = bhead[i];
				else
					bcmd[i] = bmac[i - bhead.length];
			}
			// Password bytes use the platform default charset; a six-byte MAC with password "abc"
			// gives a 9 + 6 + 3 = 18-byte packet.
			byte[] bpass = new byte[bcmd.length + bpwd.length];
			for (int i = 0; i < bpass.length; i++) {
				if (i < bcmd.length)
					bpass[i] = bcmd[i];
				else
					bpass[i] = bpwd[i - bcmd.length];
			}
			DatagramPacket dp = new DatagramPacket(bpass, bpass.length, group,
					port);
			mss.send(dp);
		} catch (IOException ex) {
		} finally {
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
			DatagramPacket redp = new DatagramPacket(rebuf, rebuf.length);
			msr.receive(redp);
			// getData returns the whole 128-byte buffer, so bytes past the datagram's length are
			// converted too.
			String rm = StringUtils.hexBytetoString(redp.getData());
			reply = StringUtils.toHexString(rm);
		} catch (Exception ex) {
		} finally {
			if (msr != null) {
				try {
					msr.leaveGroup(regroup);
					msr.close();
				} catch (IOException ex) {
				}
			}
			// Set in finally, so it becomes true even after a receive timeout.
			completed = true;
		}
	}

	public String getReply() {
		return reply;
	}

	/**
	 * @param completed
	 *            the completed to set
	 */
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

}
