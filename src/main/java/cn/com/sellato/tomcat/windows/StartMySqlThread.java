/*
 * Runs mysql\start.bat under the working directory; the .bat name makes StartServiceThread use cmd
 * /c.
 */
package cn.com.sellato.tomcat.windows;

import cn.com.sellato.tomcat.StartServiceThread;

public class StartMySqlThread extends StartServiceThread {

	@Override
	protected String getStartScript() {
		return "mysql\\start.bat";
	}
}
