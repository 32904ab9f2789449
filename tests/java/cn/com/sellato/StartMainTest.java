/*
 * Runs StartMain the way it runs in production, but in the test JVM, against a copy of the stub
 * Tomcat tree placed in ./tomcat before the service starts. The first test checks what the first
 * start leaves behind: 22 tables, the web port, 7 RMI names and a running Tomcat. The second test
 * drives the UDP command port and then a RESTART. The tests depend on this order, and after the
 * class Tomcat is shut down and its copy deleted.
 */
package cn.com.sellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.configure.Config;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.tomcat.Cmd;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.Naming;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order runs t1 before t2, so t1 checks the state of the first start before t2's RESTART
 * changes it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMainTest {

	private static final String TABLES = "SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA='viewpowerpro'";

	@BeforeClass
	public static void start() throws Exception {
		// The path is relative, so the tests must run from a working directory from which
		// ../../stubs/tomcat resolves. The copy must exist before the service starts, since t1
		// expects Tomcat running.
		Path from = Paths.get("../../stubs/tomcat");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Each file keeps its path relative to the stub root, so the copied tree has the
				// same layout under ./tomcat.
				Path to = Paths.get("tomcat").resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		ServiceFixture.start();
	}

	@AfterClass
	public static void stopTomcat() throws Exception {
		new ProcessBuilder("sh", "tomcat/bin/shutdown.sh").start().waitFor();
		new ProcessBuilder("rm", "-rf", "tomcat").start().waitFor();
	}

	@Test
	public void t1StartCreatesTheDatabaseBindsTheServicesAndStartsTomcat() throws Exception {
		assertEquals("22", ServiceFixture.sql(TABLES));
		assertEquals("15178", Config.getString("webPort"));
		String[] names = Naming.list("rmi://localhost:41009");
		assertEquals(7, names.length);
		assertTrue(ServiceFixture.waitFor(() -> Cmd.serverstatus() == Cmd.RUNNING, 20));
		String rows = ServiceFixture.sql("SELECT COUNT(*) FROM CONFIG");
		// A second createDatabaseifneed on an existing database returns true and adds neither
		// CONFIG rows nor tables.
		assertTrue(StartMain.createDatabaseifneed());
		assertEquals(rows, ServiceFixture.sql("SELECT COUNT(*) FROM CONFIG"));
		assertEquals("22", ServiceFixture.sql(TABLES));
	}

	@Test
	public void t2UdpCommandsAnswer() throws Exception {
		ServiceFixture.udp("updateUPS", 500);
		assertEquals("monitorOK", ServiceFixture.udp("VP_LINK", 3000));
		// The URL takes the address after '#' and the webPort 15178. With useHttps set to true,
		// the answer on the next line uses port 18443 and the https scheme.
		assertEquals("http://10.1.2.3:15178/sellato", ServiceFixture.udp("openOtherMonitor#10.1.2.3", 3000));
		Config.setString("useHttps", "true");
		assertEquals("https://10.1.2.3:18443/sellato", ServiceFixture.udp("openOtherMonitor#10.1.2.3", 3000));
		// useHttps is reset so the rest of the run sees the default again.
		Config.setString("useHttps", "false");
		assertEquals("(OK", ServiceFixture.udp("RESTART", 3000));
		// Tomcat is stopped only after the services are bound again
		assertTrue(ServiceFixture.waitFor(() -> Cmd.serverstatus() == Cmd.STOPPED, 20));
		// After RESTART the same 7 names are bound again and the system service still answers.
		assertEquals(7, Naming.list("rmi://localhost:41009").length);
		SystemServiceInterface system = ServiceFixture.lookup("system");
		assertEquals("Sellato", system.getCustomer());
	}
}
