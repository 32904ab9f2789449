package cn.com.sellato;

import cn.com.sellato.data.dao.tools.DBManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.rmi.Naming;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Starts the monitor service in the test's JVM as StartMain does, on a fresh viewpowerpro database
 * (MariaDB on localhost with the password the shipped customer settings decrypt to).
 */
public class ServiceFixture {

	/**
	 * Only read and written inside the synchronized start(). Once it is true, later calls return
	 * at once, so settings passed by a second test class in the same JVM are never applied.
	 */
	private static boolean started = false;

	/** Starts the service once; settings are CONFIG (key, value) pairs stored before it starts. */
	public static synchronized void start(String... settings) throws Exception {
		if (started) {
			return;
		}
		// Dropping first makes every JVM begin without tables. With no settings, creating the
		// database is left to startRun.
		dropDatabase();
		if (settings.length > 0) {
			// The CONFIG table has to exist before Config.setString can store the pairs, so the
			// database is created here ahead of startRun.
			StartMain.createDatabaseifneed();
			// Pairs are read as (key, value). An odd trailing element is ignored: with 5
			// arguments, i takes 0 and 2, and element 4 is dropped.
			for (int i = 0; i + 1 < settings.length; i += 2)
				cn.com.sellato.configure.Config.setString(settings[i], settings[i + 1]);
		}
		StartMain.startRun();
		// Naming.lookup throws if "system" is not bound, so start() fails and started stays false.
		// A later call then tries again from scratch.
		lookup("system");
		started = true;
	}

	public static void dropDatabase() throws Exception {
		Connection conn = DBManager.getConnection();
		if (conn != null) {
			try (Statement st = conn.createStatement()) {
				st.execute("DROP DATABASE IF EXISTS viewpowerpro");
			}
			conn.close();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T lookup(String name) throws Exception {
		// The cast is unchecked. T comes from the caller's assignment, so a wrong interface type
		// fails with a ClassCastException in the caller.
		return (T) Naming.lookup("rmi://localhost:41009/" + name);
	}

	/** One row, one column of the database, or null. */
	public static String sql(String query) throws Exception {
		try (Statement st = DBManager.getConnection().createStatement(); ResultSet rs = st.executeQuery(query)) {
			// Only the first column of the first row is read and further rows are ignored. An
			// empty result gives null.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The F_RECNO of the DEVICE row with this PORTNAME. */
	public static int deviceId(String portName) throws Exception {
		// If no DEVICE row has this PORTNAME, sql gives null and Integer.parseInt throws
		// NumberFormatException.
		return Integer.parseInt(sql("SELECT F_RECNO FROM DEVICE WHERE PORTNAME='" + portName + "'"));
	}

	/** How many EVENTSRECORD rows the device has for the event. */
	public static int events(int deviceId, String eventId) throws Exception {
		// COUNT(*) always yields exactly one row, so this never sees null.
		return Integer.parseInt(sql("SELECT COUNT(*) FROM EVENTSRECORD WHERE DEVICEID=" + deviceId + " AND EVENTID='" + eventId + "'"));
	}

	public static void exec(String update) throws Exception {
		try (Statement st = DBManager.getConnection().createStatement()) {
			st.execute(update);
		}
	}

	/** Sends a command to the UDP port 41222 and returns the answer, or null after the timeout. */
	public static String udp(String command, int timeoutMillis) throws Exception {
		try (DatagramSocket socket = new DatagramSocket()) {
			// The timeout only bounds the receive below; send does not wait for it.
			socket.setSoTimeout(timeoutMillis);
			byte[] data = command.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 41222));
			// A reply longer than 8192 bytes is cut to the buffer size by DatagramPacket.
			byte[] buf = new byte[8192];
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(reply);
			} catch (java.net.SocketTimeoutException e) {
				return null;
			}
			return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
		}
	}

	/** The tray program's UDP port 43654 on loopback; each receive waits at most timeoutMillis. */
	public static DatagramSocket tray(int timeoutMillis) throws Exception {
		// Binding the tray's port puts the test in the tray program's place. The bind fails if
		// another socket already holds 43654 on loopback, and the caller must close the socket.
		DatagramSocket tray = new DatagramSocket(43654, InetAddress.getByName("127.0.0.1"));
		tray.setSoTimeout(timeoutMillis);
		return tray;
	}

	/** The next message the tray gets. */
	public static String trayMessage(DatagramSocket tray) throws Exception {
		// Messages over 512 bytes are truncated. receive throws SocketTimeoutException once the
		// socket's timeout passes.
		DatagramPacket p = new DatagramPacket(new byte[512], 512);
		tray.receive(p);
		return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
	}

	/** Runs a stand-in's main in a daemon thread of this JVM. */
	public static void standIn(Runnable main) {
		Thread t = new Thread(main);
		t.setDaemon(true);
		t.start();
	}

	/** Polls the condition every 200 ms until it holds or the seconds are up. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, int seconds) throws Exception {
		// Multiplying by 1000L keeps the product a long. With seconds = 0 the loop body never runs
		// and the result is false, even if the condition already holds.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			// A null from the condition counts as not yet. An exception from it ends the wait and
			// propagates to the test.
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(200);
		}
		return false;
	}

	/**
	 * These streams are never closed, so each pty end stays open until the JVM exits.
	 */
	private static final java.util.List<java.io.FileInputStream> held = new java.util.ArrayList<java.io.FileInputStream>();

	/**
	 * Links near and far to the two ends of a socat pty pair, like a serial cable; near is kept open
	 * like a real port, so socat stays when the service closes it. socat ends with the test JVM.
	 * False when the links are not there within 5 s.
	 */
	public static boolean ptyPair(String near, String far) throws Exception {
		// Links left by an earlier run are removed first; otherwise the existence check below
		// would pass before socat has created new ones.
		java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(near));
		java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(far));
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + near, "pty,raw,echo=0,link=" + far).start();
		Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
		// With 200 ms polling, the 5 s limit gives about 25 checks.
		boolean up = waitFor(() -> new java.io.File(near).exists() && new java.io.File(far).exists(), 5);
		if (up)
			held.add(new java.io.FileInputStream(near));
		return up;
	}

	/** Runs a stand-in's main as a child process on this classpath (data files by resource name); it ends with the test JVM. */
	public static Process child(String mainClass, String... args) throws Exception {
		// The child uses the same java executable as this JVM and falls back to "java" on the PATH
		// when the command is unknown.
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(ProcessHandle.current().info().command().orElse("java"), "-cp", System.getProperty("java.class.path"), mainClass));
		for (String a : args)
			cmd.add(a.startsWith("standin/") ? ServiceFixture.class.getResource("/" + a).getPath() : a);
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		return p;
	}

	/**
	 * Created once by out() and shared by every caller afterwards.
	 */
	private static StringBuffer out;

	/** What System.out gets from the first call on (stand-ins print what they receive). */
	public static synchronized StringBuffer out() {
		if (out == null) {
			out = new StringBuffer();
			final java.io.PrintStream orig = System.out;
			// Every byte still reaches the original stream as well as the buffer. The true
			// argument makes the PrintStream flush on println.
			System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
				public void write(int b) {
					orig.write(b);
					// Single-byte writes are appended one char per byte, so a multi-byte UTF-8
					// character written this way is not decoded. Array writes are decoded as
					// UTF-8.
					out.append((char) b);
				}

				public void write(byte[] b, int off, int len) {
					orig.write(b, off, len);
					out.append(new String(b, off, len, StandardCharsets.UTF_8));
				}
			}, true));
		}
		return out;
	}

	/** Runs a stand-in's main (class name, args) in a daemon thread of this JVM. */
	public static void standInMain(String mainClass, String... args) {
		standIn(() -> {
			try {
				// The (Object) cast passes args as the single String[] parameter of main instead
				// of spreading it as varargs. A failure is wrapped and ends only this daemon
				// thread.
				Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) args);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
