/*
 * Stops Tomcat through the windows-package StopTomcatThread, whatever the host OS.
 */
package cn.com.sellato;

import cn.com.sellato.tomcat.windows.StopTomcatThread;

/** Stops the install's Tomcat in the background. */
public class StopTomcat {

	public void start() {
		new StopTomcatThread().start();
	}
}
