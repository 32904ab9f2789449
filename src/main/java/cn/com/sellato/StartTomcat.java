/*
 * Starts Tomcat on a background thread, choosing StartTomcatThread when MyConstants.IS_OS_WINDOWS
 * is set and LinuxStartTomcatThread on every other OS.
 */
package cn.com.sellato;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.tomcat.TomcatThread;
import cn.com.sellato.tomcat.linuxSolaris.LinuxStartTomcatThread;
import cn.com.sellato.tomcat.windows.StartTomcatThread;

/** Starts the install's Tomcat in the background. */
public class StartTomcat {

	public void start() {
		TomcatThread thread = MyConstants.IS_OS_WINDOWS ? new StartTomcatThread() : new LinuxStartTomcatThread();
		thread.start();
	}
}
