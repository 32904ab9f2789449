/*
 * Maintains a trust store file for mail. insertCert connects once to a server, keeps whatever
 * chain it presents and writes that chain into the store. getSocketFactory builds an SSL factory
 * trusting the store for EmailSendUtil. loadStore, shared by both, reads the file if it exists and
 * otherwise the JVM's cacerts, so the first insertCert writes a new file holding cacerts plus the
 * new certificates.
 */
package cn.com.sellato.mail;

import cn.com.sellato.utilities.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Fetches a mail server's certificate chain and adds it to the trust store file (system property
 * sellato.trustStore, default ./jssecacerts), which starts as a copy of the JVM's cacerts.
 */
public class InstallCert {
	private static final Log logger = new Log();
	/**
	 * The same passphrase reads the store and writes it back, and it must match cacerts for the
	 * first copy to load.
	 */
	private static final char[] PASSPHRASE = "changeit".toCharArray();

	public static File getStoreFile() {
		return new File(System.getProperty("sellato.trustStore", "jssecacerts"));
	}

	private static KeyStore loadStore() throws Exception {
		File file = getStoreFile();
		if (!file.isFile()) {
			file = new File(System.getProperty("java.home") + File.separator + "lib" + File.separator
					+ "security" + File.separator + "cacerts");
		}
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(file);
		try {
			ks.load(in, PASSPHRASE);
		} finally {
			in.close();
		}
		return ks;
	}

	/** Adds the chain of domain (host[:port], default 443); throws when nothing can be fetched. */
	public static void insertCert(String domain) throws Exception {
		String host = domain.trim();
		int port = 443;
		int colon = host.lastIndexOf(':');
		// A colon after the first character splits off the port, so mail.host:465 gives host
		// mail.host and port 465. A non-numeric port throws NumberFormatException.
		if (colon > 0) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		KeyStore ks = loadStore();
		final X509Certificate[][] chain = new X509Certificate[1][];
		TrustManager capture = new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
			public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
				throw new CertificateException("client certificates are not accepted");
			}
			// The chain is stored instead of checked, so the handshake completes for any server
			// certificate.
			public void checkServerTrusted(X509Certificate[] certs, String authType) {
				chain[0] = certs;
			}
		};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { capture }, null);
		SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
		try {
			socket.connect(new java.net.InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(10000);
			// The handshake only obtains the chain. A connect or handshake failure propagates
			// before the store file is touched.
			socket.startHandshake();
		} finally {
			socket.close();
		}
		if (chain[0] == null || chain[0].length == 0) {
			throw new Exception("no certificate from " + domain);
		}
		for (int i = 0; i < chain[0].length; i++) {
			// Aliases take the form host-port-position, so mail.host-465-1 holds the server's own
			// certificate. Fetching the same server again overwrites those entries.
			ks.setCertificateEntry(host + "-" + port + "-" + (i + 1), chain[0][i]);
		}
		OutputStream out = new FileOutputStream(getStoreFile());
		try {
			ks.store(out, PASSPHRASE);
		} finally {
			out.close();
		}
		logger.info("added " + chain[0].length + " certificate(s) of " + domain + " to " + getStoreFile().getAbsolutePath());
	}

	/** A socket factory trusting the certificates of the trust store file, or null without one. */
	public static SSLSocketFactory getSocketFactory() {
		// A missing file gives null, and so does a store that fails to load, which is also logged.
		if (!getStoreFile().isFile()) {
			return null;
		}
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(loadStore());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			return context.getSocketFactory();
		} catch (Exception e) {
			logger.error("trust store " + getStoreFile() + ": " + e.getMessage());
			return null;
		}
	}
}
