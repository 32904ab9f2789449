/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding, using a key taken directly from the
 * bytes of a string.
 */
package cn.com.sellato.utilities;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * Decodes the Base64 input, decrypts it, and builds the text with the platform default
	 * charset. Malformed Base64 makes the decoder throw IllegalArgumentException.
	 */
	public static String decrypt(String ciphertext, String key) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		SecretKey secretKey = generateKey(key);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		System.out.println("ciphertext2:" + ciphertext);
		byte[] cipherText = Base64.getDecoder().decode(ciphertext);
		byte[] plainText = cipher.doFinal(cipherText);
		return new String(plainText);
	}

	/**
	 * Keeps the first 16 bytes of the key string, in the platform default charset, as an AES-128
	 * key. Longer keys are cut off, and keys shorter than 16 bytes make arraycopy throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static SecretKey generateKey(String key) throws NoSuchAlgorithmException {
		byte[] keyBytes = key.getBytes();
		byte[] trimmedKey = new byte[16]; // AES 128-bit key
		System.arraycopy(keyBytes, 0, trimmedKey, 0, trimmedKey.length);
		return new SecretKeySpec(trimmedKey, ALGORITHM);
	}
}
