/*
 * Minimal logger that writes timestamped lines. Instances keep no state, so each class simply
 * holds its own.
 */
package cn.com.sellato.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Timestamped log lines: info to standard output, errors to standard error.
 */
public class Log {

	private static String now() {
		// A new SimpleDateFormat is made per call because that class is not thread-safe and
		// loggers are used from several threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	public void info(String message) {
		System.out.println(now() + " INFO  " + message);
	}

	public void info(boolean value) {
		info(String.valueOf(value));
	}

	public void info(Exception e) {
		info(String.valueOf(e));
	}

	public void error(String message) {
		System.err.println(now() + " ERROR " + message);
	}
}
