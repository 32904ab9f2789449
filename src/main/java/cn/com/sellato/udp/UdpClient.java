/*
 * Sends ASCII text commands as single UDP datagrams to a fixed port of one host and reads replies
 * on the same socket. The socket gets a local port chosen by the system. Create a client, send and
 * receive as needed, then call disconnect to close the socket.
 */
package cn.com.sellato.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Text commands to the SNMP card at ip, UDP port PORT. receive() waits at most timeout ms and then
 * throws SocketTimeoutException.
 */
public class UdpClient {

	public static final int PORT = 41221;

	private InetAddress address;
	private DatagramSocket socket;

	public UdpClient(String ip, int timeout) throws SocketException, UnknownHostException {
		address = InetAddress.getByName(ip);
		socket = new DatagramSocket();
		socket.setSoTimeout(timeout);
	}

	public void send(String command) throws IOException {
		byte[] data = command.getBytes("US-ASCII");
		socket.send(new DatagramPacket(data, data.length, address, PORT));
	}

	/** The bytes of the next datagram. */
	public byte[] receive() throws IOException {
		// Replies longer than 1024 bytes are cut off by the socket. The copy returns only the
		// bytes received, so a 17-byte reply gives a 17-byte array.
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		socket.receive(packet);
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	public void disconnect() {
		socket.close();
	}
}
