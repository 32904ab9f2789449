/*
 * Helpers for splitting lists and for moving between bytes, hex text and strings that hold one
 * char per byte.
 */
package cn.com.sellato.utilities;

import java.util.ArrayList;

public class StringUtils {

	/** The trimmed, non-blank items of str separated by regex; empty for null. */
	public static ArrayList<String> split(String str, String regex) {
		ArrayList<String> list = new ArrayList<String>();
		if (str != null) {
			for (String item : str.split(regex)) {
				if (item.trim().length() > 0) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	/** One char per byte, with the unsigned value of the byte (0-255). */
	public static String hexBytetoString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length);
		for (byte b : bytes) {
			// Masking with 0xff stops negative bytes from sign-extending, so byte -1 becomes char
			// 255, not 65535.
			sb.append((char) (b & 0xff));
		}
		return sb.toString();
	}

	/** "0011AA" to {0x00, 0x11, 0xAA}; an odd last digit is ignored. */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		hex = hex.trim();
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// A non-hex pair throws NumberFormatException. For example, "0A1" gives one byte 0x0A
			// and the lone 1 is dropped.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** Two upper-case hex digits for each char (its low byte). */
	public static String toHexString(String s) {
		StringBuilder sb = new StringBuilder(s.length() * 2);
		for (int i = 0; i < s.length(); i++) {
			// Chars above 255 lose their high byte, so 'A' gives 41 and U+0141 also gives 41.
			sb.append(String.format("%02X", s.charAt(i) & 0xff));
		}
		return sb.toString();
	}
}
