/*
 * Runs AES-256 in CBC mode with PKCS5 padding from end to end. main makes a random key and a
 * 16-byte IV, encrypts a sample text, and packs the key, IV and ciphertext into one Base64 string.
 * It then decrypts the text again using only that string. The packed layout is 32 key bytes, then
 * 16 IV bytes, then the ASCII bytes of the Base64 ciphertext. encrypt adds trailing spaces that
 * decrypt strips, so the two methods must change together.
 */
package cn.com.sellato.utilities;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {
	public static void main(String[] args) {
		try {
			// Generate a random AES-256 key and a random IV
			SecretKey secretKey = generateAES256Key();
			byte[] ivBytes = generateIV();

			// Text to be encrypted
			String plaintext = "<SECRET_PLAINTEXT>";

			// Encrypt the text
			String encryptedText = encrypt(plaintext, secretKey, ivBytes);

			// Combine key, IV, and encrypted text
			String combinedString = combineKeyIVAndEncryptedText(secretKey, ivBytes, encryptedText);

			// Print results
			System.out.println("Original Text: " + plaintext);
			System.out.println("Encrypted Text: " + encryptedText);
			System.out.println("Combined String: " + combinedString);

			// Decrypt the combined string
			String decryptedText = decrypt(combinedString);
			System.out.println("Decrypted Text: " + decryptedText);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses combineKeyIVAndEncryptedText: it splits the packed string, rebuilds the key and IV,
	 * decrypts, and then drops trailing spaces. Every trailing space is removed, so a plaintext
	 * that itself ends in spaces comes back shorter.
	 */
	private static String decrypt(String combinedString) throws Exception {
		String[] parts = splitCombinedString(combinedString);
		SecretKey secretKey = decodeKey(parts[0]);
		byte[] ivBytes = decodeIV(parts[1]);
		String encryptedText = parts[2];

		// Set up decryption
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

		// Decrypt the text
		byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText);
		System.out.println(encryptedBytes.length);
		byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

		// Strip the trailing space padding added in encrypt
		int lastIndex = decryptedBytes.length - 1;
		// For a 5-byte text padded to 16 bytes, lastIndex stops at 4 and the result covers bytes 0
		// to 4. An all-space result ends at -1 and gives an empty string.
		while (lastIndex >= 0 && decryptedBytes[lastIndex] == ' ') {
			lastIndex--;
		}

		return new String(decryptedBytes, 0, lastIndex + 1, StandardCharsets.UTF_8);
	}

	// Method to generate a 256-bit AES key
	private static SecretKey generateAES256Key() throws Exception {
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(256);
		return keyGenerator.generateKey();
	}

	// Method to generate a random 16-byte IV (for AES CBC mode)
	private static byte[] generateIV() {
		SecureRandom secureRandom = new SecureRandom();
		byte[] ivBytes = new byte[16]; // IV size for AES is 16 bytes
		secureRandom.nextBytes(ivBytes);
		return ivBytes;
	}

	// Method to encrypt text using AES-256 key and IV
	private static String encrypt(String plaintext, SecretKey secretKey, byte[] ivBytes) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

		// Pad plaintext to a multiple of block size
		int blockSize = cipher.getBlockSize();
		int plaintextLength = plaintext.length();
		// With a block size of 16, a 5-character text gives 16*(1+0)=16 and a 16-character text
		// gives 32, so at least one space is always added. The count is in chars, not UTF-8 bytes;
		// PKCS5 then pads the byte array to the block size in any case.
		int paddedLength = blockSize * (1 + plaintextLength / blockSize);
		StringBuilder paddedText = new StringBuilder(paddedLength);
		paddedText.append(plaintext);
		while (paddedText.length() < paddedLength) {
			paddedText.append(' '); // Padding with spaces
		}

		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
		byte[] encryptedBytes = cipher.doFinal(paddedText.toString().getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encryptedBytes);
	}

	// Method to combine key, IV, and encrypted text into a single string
	private static String combineKeyIVAndEncryptedText(SecretKey secretKey, byte[] ivBytes, String encryptedText) {
		byte[] keyBytes = secretKey.getEncoded();
		// encryptedText.length() equals its UTF-8 byte count because Base64 output is ASCII. For
		// example, a 32-byte ciphertext encodes to 44 characters, giving 32+16+44=92 bytes.
		byte[] combinedBytes = new byte[keyBytes.length + ivBytes.length + encryptedText.length()];

		System.arraycopy(keyBytes, 0, combinedBytes, 0, keyBytes.length);
		System.arraycopy(ivBytes, 0, combinedBytes, keyBytes.length, ivBytes.length);
		System.arraycopy(encryptedText.getBytes(StandardCharsets.UTF_8), 0, combinedBytes, keyBytes.length + ivBytes.length,
				encryptedText.length());

		return Base64.getEncoder().encodeToString(combinedBytes);
	}

	// Method to split the combined string into key, IV, and encrypted text
	private static String[] splitCombinedString(String combinedString) {
		byte[] combinedBytes = Base64.getDecoder().decode(combinedString);
		// Offsets 32 and 48 match the 256-bit key from generateAES256Key and the 16-byte IV from
		// generateIV. The key and IV are Base64-encoded again so that all three parts are returned
		// as strings.
		byte[] keyBytes = Arrays.copyOfRange(combinedBytes, 0, 32); // 256 bits for AES-256
		byte[] ivBytes = Arrays.copyOfRange(combinedBytes, 32, 48); // IV is 16 bytes for AES
		byte[] encryptedTextBytes = Arrays.copyOfRange(combinedBytes, 48, combinedBytes.length);

		return new String[] { Base64.getEncoder().encodeToString(keyBytes), Base64.getEncoder().encodeToString(ivBytes),
				new String(encryptedTextBytes, StandardCharsets.UTF_8) };
	}

	// Method to decode Base64 encoded key
	private static SecretKey decodeKey(String encodedKey) {
		byte[] keyBytes = Base64.getDecoder().decode(encodedKey);
		return new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
	}

	// Method to decode Base64 encoded IV
	private static byte[] decodeIV(String encodedIV) {
		return Base64.getDecoder().decode(encodedIV);
	}
}
