// Stand-in for a GSM modem on a serial line: opens the given device (e.g. one end of a socat pty pair)
// as a plain file, answers the AT commands of ModemAdapter (OK, '>' for AT+CMGS, +CMGS: n after Ctrl-Z)
// and prints each message it is given (number and text; PDU mode SMS-SUBMIT PDUs are decoded).
// Usage: standin.GsmModem <device>
package standin;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class GsmModem {

	private final OutputStream out;
	private boolean echo = true;
	private boolean textMode = false;
	private int reference = 0;

	private GsmModem(OutputStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: standin.GsmModem <device>");
			return;
		}
		try (InputStream in = new FileInputStream(args[0]); OutputStream out = new FileOutputStream(args[0])) {
			System.out.println("GSM modem stand-in on " + args[0]);
			new GsmModem(out).serve(in);
		}
	}

	private void serve(InputStream in) throws Exception {
		StringBuilder line = new StringBuilder();
		String cmgs = null;
		int c;
		while ((c = in.read()) >= 0) {
			if (cmgs != null) {
				// message body after the '>' prompt: Ctrl-Z sends, ESC cancels
				if (c == 0x1A) {
					if (echo)
						write(line.toString());
					message(cmgs, line.toString().trim());
					write("\r\n+CMGS: " + (++reference % 256) + "\r\n\r\nOK\r\n");
					cmgs = null;
					line.setLength(0);
				} else if (c == 0x1B) {
					write("\r\nOK\r\n");
					cmgs = null;
					line.setLength(0);
				} else {
					line.append((char) c);
				}
				continue;
			}
			if (c == '\n')
				continue;
			if (c != '\r') {
				line.append((char) c);
				continue;
			}
			String cmd = line.toString().trim();
			line.setLength(0);
			if (echo)
				write(cmd + "\r");
			if (cmd.isEmpty())
				continue;
			String upper = cmd.toUpperCase();
			if (upper.startsWith("AT+CMGS=")) {
				// In PDU mode this argument is the TPDU length, which is kept here but never
				// checked; the printed number comes from the PDU itself.
				cmgs = cmd.substring(8).replace("\"", "").trim();
				write("\r\n> ");
			} else if (upper.startsWith("AT+CMGF=")) {
				textMode = upper.endsWith("1");
				write("\r\nOK\r\n");
			} else if (upper.equals("ATE0")) {
				echo = false;
				write("\r\nOK\r\n");
			} else if (upper.equals("ATE1")) {
				echo = true;
				write("\r\nOK\r\n");
			} else if (upper.startsWith("AT")) {
				write("\r\nOK\r\n");
			} else {
				write("\r\nERROR\r\n");
			}
		}
	}

	private void message(String number, String body) {
		if (textMode) {
			System.out.println("SMS (text) to " + number + ": " + body);
		} else {
			try {
				String[] decoded = decodePdu(body);
				System.out.println("SMS (pdu) to " + decoded[0] + ": " + decoded[1]);
			} catch (RuntimeException e) {
				System.out.println("SMS (pdu) undecodable: " + body + " (" + e + ")");
			}
		}
		System.out.flush();
	}

	/** Number and text of an SMS-SUBMIT PDU (7-bit default alphabet, 8-bit or UCS2). */
	static String[] decodePdu(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		int p = (b[0] & 0xFF) + 1; // skip the SMSC information
		int first = b[p++] & 0xFF;
		p++; // TP-MR
		int digits = b[p++] & 0xFF;
		int type = b[p++] & 0xFF;
		StringBuilder number = new StringBuilder(type == 0x91 ? "+" : "");
		for (int i = 0; i < (digits + 1) / 2; i++) {
			int v = b[p++] & 0xFF;
			number.append(v & 0x0F);
			if ((v >> 4) != 0x0F)
				number.append(v >> 4);
		}
		p++; // TP-PID
		int dcs = b[p++] & 0xFF;
		int vpf = (first >> 3) & 0x03;
		p += vpf == 2 ? 1 : vpf == 0 ? 0 : 7;
		int udl = b[p++] & 0xFF;
		String text;
		if ((dcs & 0x0C) == 0x08) {
			text = new String(b, p, udl, StandardCharsets.UTF_16BE);
		} else if ((dcs & 0x0C) == 0x04) {
			text = new String(b, p, udl, StandardCharsets.ISO_8859_1);
		} else {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < udl; i++) {
				int bit = i * 7;
				int v = (b[p + bit / 8] & 0xFF) >> (bit % 8);
				if (bit % 8 > 1 && p + bit / 8 + 1 < b.length)
					v |= (b[p + bit / 8 + 1] & 0xFF) << (8 - bit % 8);
				// Each septet becomes the character with the same code rather than the GSM default
				// alphabet's character, so for example septet 0 shows as NUL, not @.
				s.append((char) (v & 0x7F));
			}
			text = s.toString();
		}
		return new String[] { number.toString(), text };
	}

	private void write(String s) throws Exception {
		out.write(s.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}
}
