/*
 * Starts and stops the bundled Tomcat by running its startup or shutdown script from tomcat/bin
 * under the working directory. It reports status by trying a local TCP connection to the
 * configured web port. The three status methods are interchangeable aliases over status(), and the
 * five start/stop methods over run(), so every caller gets the same behaviour whichever name it
 * uses.
 */
package cn.com.sellato.tomcat;

import cn.com.sellato.configure.Config;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.utilities.Log;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Drives the Tomcat of the install (tomcat/ under user.dir). Status: 4 running, 1 stopped, told by
 * the web port (Config "webPort") accepting a connection on this machine.
 */
public class Cmd {

	private static final Log logger = new Log();

	public static final int RUNNING = 4;

	public static final int STOPPED = 1;

	public static int serverstatus() {
		return status();
	}

	public static int serverstatusinapprun() {
		return status();
	}

	public static int serverstatusinappstop() {
		return status();
	}

	public static void startTomcatServerLinux() {
		run("startup");
	}

	public static void startserver() {
		run("startup");
	}

	public static void startserverinapp() {
		run("startup");
	}

	public static void stopserver() {
		run("shutdown");
	}

	public static void stopserverinapp() {
		run("shutdown");
	}

	private static int status() {
		int port = Config.getInt("webPort");
		return port > 0 && isListening(port) ? RUNNING : STOPPED;
	}

	public static boolean isListening(int port) {
		try (Socket socket = new Socket()) {
			// Any failure, such as a refused connection or no answer within one second, counts as
			// not listening. A success only shows that something accepts connections on the port,
			// not that it is Tomcat.
			socket.connect(new InetSocketAddress("127.0.0.1", port), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void run(String script) {
		File home = new File(System.getProperty("user.dir"), "tomcat");
		File bin = new File(home, "bin");
		File file = new File(bin, script + (MyConstants.IS_OS_WINDOWS ? ".bat" : ".sh"));
		if (!file.isFile()) {
			logger.error("Tomcat script not found: " + file.getAbsolutePath());
			return;
		}
		ProcessBuilder pb = MyConstants.IS_OS_WINDOWS
				? new ProcessBuilder("cmd", "/c", file.getAbsolutePath())
				: new ProcessBuilder("sh", file.getAbsolutePath());
		// Output is discarded, so no pipe is left for the script to fill. CATALINA_HOME is set so
		// the script uses this install's tomcat folder whatever the inherited environment holds.
		pb.directory(bin).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
		pb.environment().put("CATALINA_HOME", home.getAbsolutePath());
		try {
			// Blocks the caller until the script process exits. Its exit code is not checked, so
			// only a failure to launch or an interruption is logged.
			pb.start().waitFor();
		} catch (Exception e) {
			logger.error("Tomcat " + script + ": " + e.getMessage());
		}
	}
}
