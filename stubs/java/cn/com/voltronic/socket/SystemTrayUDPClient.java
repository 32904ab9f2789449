// Small replacement of outside code: UDP client that notifies the system tray program.
package cn.com.voltronic.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SystemTrayUDPClient {

	private final DatagramSocket socket;

	private final InetAddress host;

	private final int port;

	public SystemTrayUDPClient(String host, int port) throws IOException {
		this.host = InetAddress.getByName(host);
		this.port = port;
		this.socket = new DatagramSocket();
	}

	public void send(byte[] data) throws IOException {
		socket.send(new DatagramPacket(data, data.length, host, port));
	}

	public void close() {
		socket.close();
	}
}
