/*
 * Builds a Wake-on-LAN magic packet from each MAC string and broadcasts it over one datagram
 * socket. The target address is resolved once per call, with the system property taking precedence
 * over Config. Blank entries are skipped, but a malformed MAC throws and ends the call, so the
 * rest of the list is not sent.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.configure.Config;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Wake-on-LAN: sends the magic packet for each MAC to UDP port 9 of the broadcast address named
 * by the system property or Config key "wakeAddress" (default 255.255.255.255).
 */
public class NetworkWake {

	private static final Log logger = new Log();

	public static final int WAKE_PORT = 9;

	public void wakeLanPC(String[] macs) throws IOException {
		InetAddress address = InetAddress.getByName(getWakeAddress());
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			for (String mac : macs) {
				if (mac == null || mac.trim().length() == 0) {
					continue;
				}
				byte[] packet = magicPacket(mac);
				socket.send(new DatagramPacket(packet, packet.length, address, WAKE_PORT));
				logger.info("wake " + mac + " via " + address.getHostAddress());
			}
		}
	}

	private static String getWakeAddress() {
		String address = System.getProperty("wakeAddress");
		if (address == null || address.trim().length() == 0) {
			address = Config.getString("wakeAddress");
		}
		// A blank system property falls back to Config, and a blank Config value falls back to the
		// limited broadcast address. The value is trimmed before use.
		return address == null || address.trim().length() == 0 ? "255.255.255.255" : address.trim();
	}

	/** 6 bytes 0xFF followed by the 6-byte MAC 16 times. */
	private static byte[] magicPacket(String mac) {
		// Colon, dash, dot and space separators are stripped, so 00-1A-2B-3C-4D-5E and
		// 001a.2b3c.4d5e both reduce to 12 hex digits.
		String hex = mac.trim().replaceAll("[:\\-. ]", "");
		if (!hex.matches("[0-9A-Fa-f]{12}")) {
			throw new IllegalArgumentException("bad MAC address: " + mac);
		}
		byte[] macBytes = StringUtils.hexStringToBytes(hex);
		// The packet is 102 bytes: 6 bytes of 0xFF, then 16 copies of the MAC at offsets 6, 12,
		// and so on up to 96.
		byte[] packet = new byte[6 + 16 * 6];
		for (int i = 0; i < 6; i++) {
			packet[i] = (byte) 0xff;
		}
		for (int i = 6; i < packet.length; i += 6) {
			System.arraycopy(macBytes, 0, packet, i, 6);
		}
		return packet;
	}
}
