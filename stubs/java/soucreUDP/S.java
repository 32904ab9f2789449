// Small replacement of outside code: the UDP command server used by SocketService.
package soucreUDP;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/** Receives text datagrams on a port of 127.0.0.1 and answers the last sender. */
public class S {

	private final DatagramSocket socket;

	private volatile SocketAddress lastSender;

	public S(int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
	}

	public String receive() throws IOException {
		byte[] buf = new byte[8192];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.receive(packet);
		lastSender = packet.getSocketAddress();
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	public void response(String message) throws IOException {
		if (lastSender != null) {
			byte[] data = message.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, lastSender));
		}
	}

	public String getPacketIp() {
		return lastSender == null ? "" : ((InetSocketAddress) lastSender).getAddress().getHostAddress();
	}
}
