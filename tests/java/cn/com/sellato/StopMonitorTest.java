/*
 * Starts StartMain in its own JVM once for each stop command and waits up to 60 s for it to answer
 * VP_LINK with monitorOK. It then sends the command and expects the process to exit with status 0
 * within 20 s. The finally block forcibly ends the child either way, so a hung service does not
 * outlive the loop.
 */
package cn.com.sellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StopMonitorTest {

	@Test
	public void stopCommandsEndTheService() throws Exception {
		for (String command : new String[] { "stopmonitor", "LINUX_TEXT_STOP" }) {
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), "cn.com.sellato.StartMain")
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
			try {
				assertTrue(ServiceFixture.waitFor(() -> "monitorOK".equals(ServiceFixture.udp("VP_LINK", 500)), 60));
				ServiceFixture.udp(command, 500);
				assertTrue(p.waitFor(20, TimeUnit.SECONDS));
				assertEquals(0, p.exitValue());
			} finally {
				p.destroyForcibly().waitFor();
			}
		}
	}
}
