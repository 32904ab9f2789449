// Stand-in for a mail (Exchange) server whose certificate mail.InstallCert.insertCert("127.0.0.1:<port>")
// fetches: a TLS server on 127.0.0.1 with a self-signed certificate made at start in a temp keystore.
// Usage: standin.TlsServer <port>
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

public class TlsServer {

	public static void main(String[] args) throws Exception {
		char[] pw = "changeit".toCharArray();
		File store = File.createTempFile("tlsstandin", ".p12");
		store.delete();
		store.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
				"-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(
				Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("TLS stand-in on 127.0.0.1:" + args[0]);
		while (true) {
			// Each connection is closed right after the handshake, with no application data
			// exchanged, unlike a real mail server, which would go on to serve its protocol over
			// the connection.
			try (SSLSocket s = (SSLSocket) server.accept()) {
				s.setSoTimeout(10000);
				s.startHandshake();
				System.out.println("TLS handshake from " + s.getInetAddress().getHostAddress());
			} catch (Exception e) {
				System.out.println("TLS connection: " + e.getMessage());
			}
		}
	}
}
