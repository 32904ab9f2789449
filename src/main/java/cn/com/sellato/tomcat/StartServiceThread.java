/*
 * Background thread that makes sure the local MySQL answers on the configured port. If nothing
 * listens, it runs the start script chosen by a subclass, then polls once a second until the port
 * answers or two minutes pass. Callers poll isComplete(), which becomes true in every outcome,
 * errors included, so it marks the end of the attempt rather than success.
 */
package cn.com.sellato.tomcat;

import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.utilities.Log;

import java.io.File;

/**
 * Starts the database the install ships (a start script under user.dir) unless it already
 * answers on localhost:mysqlPort; complete once it answers or after two minutes.
 */
public abstract class StartServiceThread extends Thread {

	protected static final Log logger = new Log();

	private static final long WAIT_MILLIS = 120000L;

	private volatile boolean complete = false;

	public boolean isComplete() {
		return complete;
	}

	/** The script, relative to user.dir, that starts the install's MySQL. */
	protected abstract String getStartScript();

	@Override
	public void run() {
		try {
			// A non-numeric mysqlPort throws NumberFormatException here; the catch logs it and
			// complete is still set.
			int port = Integer.parseInt(CustomerConfig.getString("mysqlPort"));
			if (!Cmd.isListening(port)) {
				File script = new File(System.getProperty("user.dir"), getStartScript());
				if (script.isFile()) {
					logger.info("starting MySQL: " + script.getAbsolutePath());
					// The launcher is chosen by the file name, not the OS: .bat scripts run
					// through cmd /c, anything else through sh.
					ProcessBuilder pb = script.getName().endsWith(".bat")
							? new ProcessBuilder("cmd", "/c", script.getAbsolutePath())
							: new ProcessBuilder("sh", script.getAbsolutePath());
					pb.directory(script.getParentFile()).redirectErrorStream(true)
							.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
				} else {
					logger.info("no " + script.getAbsolutePath() + ", waiting for MySQL on port " + port);
				}
				long end = System.currentTimeMillis() + WAIT_MILLIS;
				while (!Cmd.isListening(port) && System.currentTimeMillis() < end) {
					Thread.sleep(1000L);
				}
			}
		} catch (Exception e) {
			logger.error("start MySQL: " + e.getMessage());
		} finally {
			complete = true;
		}
	}
}
