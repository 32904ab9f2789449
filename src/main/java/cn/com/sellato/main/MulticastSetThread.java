/*
 * Pushes a DHCP flag, IP, mask, gateway and DNS to a device identified by MAC over multicast and
 * waits for one reply. run joins the reply group on rePort first, so an early answer is not lost.
 * It then builds a 40-byte command, sends it from a second socket, and reads one datagram with a
 * three-second timeout, storing it hex-encoded in reply. Callers poll isCompleted and then read
 * getReply.
 */
package cn.com.sellato.main;

import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Date;

public class MulticastSetThread extends Thread {

	protected static Log logger = new Log();

	InetAddress group = null;
	int port = 41222;
	MulticastSocket mss = null;
	InetAddress regroup = null;
	int rePort = 41220;
	MulticastSocket msr = null;

	private boolean completed = false;
	private String _mac;
	private String _dhcp;
	private String _ip;
	private String _mask;
	private String _gateway;
	private String _dns;
	private String reply;

	public MulticastSetThread(String mac, String dhcp, String ip, String mask,
			String gateway, String dns) {
		_mac = mac;
		_dhcp = dhcp;
		_ip = ip;
		_mask = mask;
		_gateway = gateway;
		_dns = dns;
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
			logger.info("Set接收数据包启动！（启动时间：）" + new Date() + ")");

			group = InetAddress.getByName("224.107.102.105");
			mss = new MulticastSocket();
			mss.joinGroup(group);
			// Layout: bytes 0 to 8 are a fixed header, 9 to 14 the MAC, 15 the DHCP flag, 16 to 19
			// the IP, 20 to 23 the mask, 24 to 27 the gateway and 28 to 31 the DNS; 32 to 39 stay
			// zero.
			byte[] bcmd = new byte[40];
			bcmd[0] = (byte) 0x56;
			bcmd[1] = (byte) 0x3E;
			bcmd[2] = (byte) 0x56;
			bcmd[3] = (byte) 0x0F;
			bcmd[4] = (byte) 0x58;
			bcmd[5] = (byte) 0x93;
			bcmd[6] = (byte) 0x57;
			bcmd[7] = (byte) 0x99;
			bcmd[8] = (byte) 0x26;
			_mac=_mac.replaceAll("-", "");
			byte[] bmac = StringUtils.hexStringToBytes(_mac);
			// The MAC must yield at least six bytes; any beyond six are ignored.
			bcmd[9] = bmac[0];
			bcmd[10] = bmac[1];
			bcmd[11] = bmac[2];
			bcmd[12] = bmac[3];
			bcmd[13] = bmac[4];
			bcmd[14] = bmac[5];

			// Keeps only the low 8 bits, so "1" becomes 0x01 and 300 would wrap to 44.
			bcmd[15] = ((byte) (Integer.parseInt(_dhcp) & 0xFF));
			String[] iparr = _ip.split("\\.");
			String[] maskarr = _mask.split("\\.");
			String[] gatewayarr = _gateway.split("\\.");
			String[] dnsarr = _dns.split("\\.");

			for (int i = 0; i < 4; i++) {
				bcmd[16 + i] = ((byte) (Integer.parseInt(iparr[i]) & 0xFF));
			}

			for (int i = 0; i < 4; i++) {
				bcmd[20 + i] = ((byte) (Integer.parseInt(maskarr[i]) & 0xFF));
			}

			for (int i = 0; i < 4; i++) {
				bcmd[24 + i] = ((byte) (Integer.parseInt(gatewayarr[i]) & 0xFF));
			}

			for (int i = 0; i < 4; i++) {
				bcmd[28 + i] = ((byte) (Integer.parseInt(dnsarr[i]) & 0xFF));
			}

			DatagramPacket dp = new DatagramPacket(bcmd, bcmd.length, group,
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
			byte[] rebuf = new byte[256];
			DatagramPacket redp = new DatagramPacket(rebuf, rebuf.length);
			msr.receive(redp);
			// The whole 256-byte buffer is converted, including bytes past the datagram's length.
			String rm = StringUtils.hexBytetoString(redp.getData());
			logger.info(rm);
			String sresp = StringUtils.toHexString(rm);
			reply = sresp;
			logger.info("Set命令receive:" + sresp);
		} catch (Exception ex) {
		} finally {
			if (msr != null) {
				try {
					msr.leaveGroup(regroup);
					msr.close();
				} catch (IOException ex) {
				}
			}
			// Also true after a timeout or failure; reply then stays null.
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
