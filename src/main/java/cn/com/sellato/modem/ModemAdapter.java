/*
 * Sends one text to a list of numbers through a serial GSM modem using AT commands. Each send
 * opens the port, checks the modem with AT, turns echo off with ATE0 and picks text or PDU mode.
 * It then sends to every non-blank number with AT+CMGS and closes the port again. command writes
 * one command and polls the input until the expected answer, ERROR or a timeout.
 */
package cn.com.sellato.modem;

import cn.com.sellato.utilities.Log;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Sends a short message to each number through a GSM modem on a serial port, in text mode
 * (AT+CMGF=1) or in PDU mode with UCS2 text (AT+CMGF=0).
 */
public class ModemAdapter {
	private static final Log logger = new Log();
	private static final long ANSWER_TIMEOUT = 10000L;
	private static final long SEND_TIMEOUT = 60000L;

	private final String port;
	private final int baud;
	private final String[] numbers;
	private final String text;

	private SerialPort serialPort;
	private InputStream in;
	private OutputStream out;

	public ModemAdapter(String port, int baud, String[] numbers, String text) {
		this.port = port;
		this.baud = baud;
		this.numbers = numbers;
		this.text = text;
	}

	public boolean startSendForAT() {
		return send(false);
	}

	public boolean startSendForPDU() {
		return send(true);
	}

	/**
	 * Synchronized because the port and streams are fields used by one send at a time. A null or
	 * empty list gives false without opening the port; a list of only blank numbers gives true.
	 */
	private synchronized boolean send(boolean pdu) {
		if (numbers == null || numbers.length == 0) {
			return false;
		}
		try {
			if (!open()) {
				return false;
			}
			if (!command("AT\r", "OK", ANSWER_TIMEOUT) || !command("ATE0\r", "OK", ANSWER_TIMEOUT)
					|| !command(pdu ? "AT+CMGF=0\r" : "AT+CMGF=1\r", "OK", ANSWER_TIMEOUT)) {
				logger.error("modem on " + port + " does not answer OK");
				return false;
			}
			boolean result = true;
			for (String number : numbers) {
				number = number.trim();
				if (number.length() == 0) {
					continue;
				}
				String body;
				String cmgs;
				if (pdu) {
					body = toPdu(number, text);
					// PDU mode wants the length in octets without the leading SMSC byte: a PDU of
					// 32 hex characters is 16 octets, so AT+CMGS=15.
					cmgs = "AT+CMGS=" + (body.length() / 2 - 1) + "\r";
				} else {
					body = text;
					cmgs = "AT+CMGS=\"" + number + "\"\r";
				}
				// The modem answers ">" before the body; Ctrl-Z (0x1A) ends the body, and the send
				// may take up to SEND_TIMEOUT.
				boolean sent = command(cmgs, ">", ANSWER_TIMEOUT) && command(body + "\u001A", "OK", SEND_TIMEOUT);
				if (!sent) {
					// ESC (0x1B) aborts a pending message before the next number; its answer is
					// not checked.
					command("\u001B", "OK", 2000L);
					logger.error("sms to " + number + " failed");
				}
				// One failure makes the result false, but the remaining numbers are still tried.
				result &= sent;
			}
			return result;
		} catch (Throwable e) {
			logger.error("sms over " + port + ": " + e);
			return false;
		} finally {
			// close runs on every path, so the port is released after each send.
			close();
		}
	}

	private boolean open() {
		try {
			CommPortIdentifier id = CommPortIdentifier.getPortIdentifier(port);
			serialPort = (SerialPort) id.open("ModemAdapter", 2000);
			serialPort.setSerialPortParams(baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			in = serialPort.getInputStream();
			out = serialPort.getOutputStream();
			return true;
		} catch (Throwable e) {
			logger.error("cannot open serial port " + port + ": " + e);
			return false;
		}
	}

	private void close() {
		try {
			if (in != null) in.close();
			if (out != null) out.close();
		} catch (Exception e) {
		}
		if (serialPort != null) {
			serialPort.close();
			serialPort = null;
		}
	}

	/** Writes cmd and waits for expect; an ERROR answer or the timeout gives false. */
	private boolean command(String cmd, String expect, long timeout) throws Exception {
		// ISO-8859-1 writes each character as one byte, so PDU bodies go out as hex text.
		out.write(cmd.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		StringBuilder answer = new StringBuilder();
		long end = System.currentTimeMillis() + timeout;
		// Polls every 100 ms; the expected text is checked before ERROR, and the timeout counts
		// from the write.
		while (System.currentTimeMillis() < end) {
			while (in.available() > 0) {
				answer.append((char) in.read());
			}
			String s = answer.toString();
			if (s.contains(expect)) {
				return true;
			}
			if (s.contains("ERROR")) {
				return false;
			}
			Thread.sleep(100L);
		}
		return false;
	}

	/** SMS-SUBMIT PDU (default SMSC) with the text in UCS2, at most 70 characters. */
	static String toPdu(String number, String message) {
		// "00" uses the modem's stored SMSC, "11" marks SMS-SUBMIT with a relative validity
		// period, "00" leaves the reference to the modem.
		StringBuilder pdu = new StringBuilder("001100");
		boolean international = number.startsWith("+");
		String digits = number.replaceAll("[^0-9]", "");
		pdu.append(String.format("%02X", digits.length()));
		pdu.append(international ? "91" : "81");
		// Digits go in swapped pairs, padded with F when odd: "12345" gives length "05", type
		// "81", then "2143F5".
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			pdu.append(padded.charAt(i + 1)).append(padded.charAt(i));
		}
		// Protocol id 00, coding scheme 08 for UCS2, then validity byte AA.
		pdu.append("0008AA");
		// 70 UTF-16 units give at most 140 bytes; "Hi" becomes "04" then "00480069", so "12345"
		// with "Hi" yields a 32-character PDU.
		String body = message.length() > 70 ? message.substring(0, 70) : message;
		byte[] ucs2 = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.append(String.format("%02X", ucs2.length));
		for (byte b : ucs2) {
			pdu.append(String.format("%02X", b & 0xFF));
		}
		return pdu.toString();
	}
}
