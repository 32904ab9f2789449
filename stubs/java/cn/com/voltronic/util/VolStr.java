// Small replacement of outside code: hex string helper.
package cn.com.voltronic.util;

public class VolStr {

	/** "00FF10" to {0x00, 0xFF, 0x10}; an odd last digit is ignored. */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		String s = hex.trim();
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
