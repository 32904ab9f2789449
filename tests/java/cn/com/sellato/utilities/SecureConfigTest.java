/*
 * Starts the secure RMI server through its main method, looks the service up through the shared
 * fixture and sends it a 16-byte request, accepting either the denial reply or a remote failure.
 * The second test runs the AES demo's main with standard output captured and checks that the
 * printed decrypted text equals the printed original.
 */
package cn.com.sellato.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;

import org.junit.Test;

public class SecureConfigTest {

	@Test
	public void secureServerDeniesRequestsWithoutItsKey() throws Exception {
		SecureRMIServer.main(new String[0]);
		SecureConfigService service = cn.com.sellato.ServiceFixture.lookup("secureConfig");
		try {
			String answer = new String(service.processRequest(new byte[16]));
			assertEquals("Invalid key. Request denied.", answer);
		} catch (RemoteException e) {
			// Only the text before the first semicolon is compared, so the check still holds when
			// the cause message carries extra detail after a semicolon.
			assertEquals("Error processing request.", e.getCause().getMessage().split(";")[0]);
		}
	}

	@Test
	public void aesEncryptionRoundTrip() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			AESEncryption.main(new String[0]);
		} finally {
			// Restoring in finally keeps later tests from writing into the buffer even when main
			// throws.
			System.setOut(out);
		}
		String text = buf.toString("UTF-8");
		// The (?s) flag lets .* span newlines, so the capture is just the rest of the Original
		// Text line.
		String original = text.replaceAll("(?s).*Original Text: ([^\n]*)\n.*", "$1");
		assertTrue(text.contains("Encrypted Text: "));
		assertTrue(text.contains("Decrypted Text: " + original + "\n"));
	}
}
