// Stand-in for the machines utilities.NetworkWake wakes: a UDP listener printing the MAC of each
// wake-on-LAN magic packet (6 x 0xFF, then the MAC 16 times). NetworkWake sends to port 9 of the
// "wakeAddress" setting, so run this on port 9 with wakeAddress=127.0.0.1.
// Usage: standin.WakeListener <port>
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class WakeListener {

	public static void main(String[] args) throws Exception {
		try (DatagramSocket socket = new DatagramSocket(Integer.parseInt(args[0]))) {
			System.out.println("wake-on-LAN stand-in on UDP " + args[0]);
			byte[] buf = new byte[1024];
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				byte[] d = p.getData();
				// The sync stream must start at byte 0 here, whereas a network card accepts the
				// magic sequence anywhere in the payload.
				boolean magic = p.getLength() >= 102;
				for (int i = 0; magic && i < 6; i++) {
					magic = d[i] == (byte) 0xff;
				}
				for (int i = 12; magic && i < 102; i++) {
					magic = d[i] == d[6 + i % 6];
				}
				if (!magic) {
					System.out.println("not a magic packet (" + p.getLength() + " bytes) from " + p.getAddress().getHostAddress());
					continue;
				}
				StringBuilder mac = new StringBuilder();
				for (int i = 6; i < 12; i++) {
					mac.append(i > 6 ? ":" : "").append(String.format("%02X", d[i]));
				}
				System.out.println("WAKE " + mac + " from " + p.getAddress().getHostAddress());
			}
		}
	}
}
