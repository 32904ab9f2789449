// Stand-in for the SNMP network cards of UPSs as the SNMP card manager (SNMPMainJFrame) reaches them: the text
// commands on UDP port 41221 ("get ip", "get mac", "A", "go"; replies end with a carriage return) and the
// multicast discovery, login and network settings on 224.107.102.105:41222, answered on the group at port 41220.
// Usage: standin.SnmpCard [-mac MAC] [-password PW] [-m] ADDRESS ... (the options apply to the next ADDRESS)
// One card per ADDRESS. A card answers the text commands only on a loopback address and without -m; otherwise
// it is seen only by multicast. A multicast settings change moves the card to its new address.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SnmpCard {

	static final int PORT = 41221;
	static final String GROUP = "224.107.102.105";
	static final int GROUP_PORT = 41222;
	static final int REPLY_PORT = 41220;
	static final byte[] DISCOVER = { 0x0f, 0x0f, 0x49, 0x3f, 0x56, (byte) 0xde, 0x79, 0x53, 0x32 };
	static final byte[] LOGIN = { 0x0f, 0x0f, 0x46, 0x3c, 0x60, 0x77, 0x14, 0x36, (byte) 0x92 };
	static final byte[] SET = { 0x56, 0x3e, 0x56, 0x0f, 0x58, (byte) 0x93, 0x57, (byte) 0x99, 0x26 };
	static final byte[] ALL = { -1, -1, -1, -1, -1, -1 };

	private final byte[] mac;
	private final String password;
	private final boolean multicastOnly;
	private int dhcp = 0;
	private byte[] ip, mask, gateway, dns;
	private DatagramSocket socket;

	SnmpCard(String address, String macText, String password, boolean multicastOnly) throws IOException {
		ip = InetAddress.getByName(address).getAddress();
		mask = new byte[] { -1, -1, -1, 0 };
		gateway = new byte[] { ip[0], ip[1], ip[2], 1 };
		dns = gateway.clone();
		if (macText == null)
			macText = String.format("001A2B%02X%02X%02X", ip[1], ip[2], ip[3]);
		macText = macText.replaceAll("[^0-9A-Fa-f]", "");
		mac = new byte[6];
		for (int i = 0; i < 6; i++)
			mac[i] = (byte) Integer.parseInt(macText.substring(2 * i, 2 * i + 2), 16);
		this.password = password;
		this.multicastOnly = multicastOnly;
		bind();
	}

	public static void main(String[] args) throws Exception {
		List<SnmpCard> cards = new ArrayList<SnmpCard>();
		String mac = null, password = "admin";
		boolean multicastOnly = false;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-mac"))
				mac = args[++i];
			else if (args[i].equals("-password"))
				password = args[++i];
			else if (args[i].equals("-m"))
				multicastOnly = true;
			else {
				cards.add(new SnmpCard(args[i], mac, password, multicastOnly));
				mac = null;
				password = "admin";
				multicastOnly = false;
			}
		}
		if (cards.isEmpty()) {
			System.err.println("usage: standin.SnmpCard [-mac MAC] [-password PW] [-m] ADDRESS ...");
			return;
		}
		for (final SnmpCard card : cards) {
			System.out.println("card " + card);
			new Thread(card::serve).start();
		}
		InetAddress group = InetAddress.getByName(GROUP);
		// bound to the group address (with address reuse), so it runs beside the service's UDP commands on
		// 127.0.0.1:41222; the replies go out from a socket of their own, as none can be sent from a group address
		MulticastSocket ms = new MulticastSocket(new InetSocketAddress(group, GROUP_PORT));
		ms.joinGroup(group);
		MulticastSocket replies = new MulticastSocket();
		replies.setTimeToLive(0); // replies stay on this host
		byte[] buf = new byte[512];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			ms.receive(p);
			byte[] request = Arrays.copyOf(buf, p.getLength());
			for (SnmpCard card : cards) {
				byte[] reply = card.multicast(request);
				if (reply != null)
					replies.send(new DatagramPacket(reply, reply.length, group, REPLY_PORT));
			}
		}
	}

	/** Listens on ip:PORT when the card answers text commands there, else not at all. */
	private synchronized void bind() throws IOException {
		if (socket != null)
			socket.close();
		socket = null;
		InetAddress address = InetAddress.getByAddress(ip);
		if (!multicastOnly && address.isLoopbackAddress())
			socket = new DatagramSocket(new InetSocketAddress(address, PORT));
		notifyAll();
	}

	/** Answers the text commands; a rebind closes the socket and the loop takes the new one. */
	private void serve() {
		byte[] buf = new byte[512];
		while (true) {
			DatagramSocket s;
			synchronized (this) {
				while ((s = socket) == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				s.receive(p);
				String command = new String(buf, 0, p.getLength(), StandardCharsets.US_ASCII).trim();
				byte[] reply = (answer(command) + "\r").getBytes(StandardCharsets.US_ASCII);
				s.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			} catch (IOException e) {
				;
			}
		}
	}

	private synchronized String answer(String command) {
		log(command);
		switch (command) {
		case "get ip":
			return "IP " + dotted(ip);
		case "get mac":
			return macText();
		case "A":
		case "go":
			return "OK";
		default:
			return "ERROR unknown command";
		}
	}

	/**
	 * Request: 9-byte command head, target MAC (FF x6 = every card), then the command's data. Discovery and set
	 * replies: head, MAC, DHCP status, IP, mask, gateway, DNS (32 bytes). Login reply: head, MAC, 1 if the password
	 * matched else 0. Null when the request is not for this card.
	 */
	synchronized byte[] multicast(byte[] d) {
		if (d.length < 15)
			return null;
		byte[] head = Arrays.copyOf(d, 9);
		byte[] target = Arrays.copyOfRange(d, 9, 15);
		boolean all = Arrays.equals(target, ALL);
		if (!all && !Arrays.equals(target, mac))
			return null;
		if (Arrays.equals(head, DISCOVER)) {
			log("multicast discovery");
			return record(head);
		}
		if (all)
			return null;
		if (Arrays.equals(head, LOGIN)) {
			boolean ok = password.equals(new String(d, 15, d.length - 15, StandardCharsets.US_ASCII));
			log("multicast login " + (ok ? "accepted" : "refused"));
			return concat(head, mac, new byte[] { (byte) (ok ? 1 : 0) });
		}
		if (Arrays.equals(head, SET) && d.length >= 32) {
			dhcp = d[15] & 0xff;
			ip = Arrays.copyOfRange(d, 16, 20);
			mask = Arrays.copyOfRange(d, 20, 24);
			gateway = Arrays.copyOfRange(d, 24, 28);
			dns = Arrays.copyOfRange(d, 28, 32);
			log("multicast set");
			try {
				bind();
			} catch (IOException e) {
				log("cannot listen on " + dotted(ip) + ": " + e.getMessage());
			}
			return record(head);
		}
		return null;
	}

	private byte[] record(byte[] head) {
		return concat(head, mac, new byte[] { (byte) dhcp }, ip, mask, gateway, dns);
	}

	private static byte[] concat(byte[]... parts) {
		byte[] result = new byte[0];
		for (byte[] part : parts) {
			int n = result.length;
			result = Arrays.copyOf(result, n + part.length);
			System.arraycopy(part, 0, result, n, part.length);
		}
		return result;
	}

	private String macText() {
		StringBuilder sb = new StringBuilder();
		for (byte b : mac)
			sb.append(sb.length() > 0 ? "-" : "").append(String.format("%02X", b & 0xff));
		return sb.toString();
	}

	private static String dotted(byte[] a) {
		return (a[0] & 0xff) + "." + (a[1] & 0xff) + "." + (a[2] & 0xff) + "." + (a[3] & 0xff);
	}

	private void log(String what) {
		System.out.println(macText() + " " + dotted(ip) + ": " + what);
	}

	public synchronized String toString() {
		return macText() + " " + dotted(ip) + " mask " + dotted(mask) + " gateway " + dotted(gateway) + " dns "
				+ dotted(dns) + " dhcp " + dhcp + (socket != null ? " (commands on port " + PORT + ")" : " (multicast only)");
	}
}
