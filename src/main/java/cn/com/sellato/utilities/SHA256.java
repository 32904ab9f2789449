/*
 * Hex SHA-256 helper, plus a password comparison that accepts either a hash or plain text on each
 * side.
 */
package cn.com.sellato.utilities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256 {

	/** Lower-case hex SHA-256 of the UTF-8 bytes of str. */
	public static String getSha256Str(String str) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True when the two passwords match, in either order: equal (both hashes or both plain), or
	 * one is the SHA-256 hex of the other.
	 */
	public static boolean validatePassword(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		// For example, a = "abc" and b = its 64-digit hex hash in any letter case match through
		// the second test. Two plain strings, or two hash strings, must be exactly equal to match.
		return a.equals(b) || getSha256Str(a).equalsIgnoreCase(b) || getSha256Str(b).equalsIgnoreCase(a);
	}
}
