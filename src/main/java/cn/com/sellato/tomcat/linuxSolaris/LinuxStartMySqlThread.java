/*
 * StartServiceThread for this platform package, using the mysql/start.sh shell script run through
 * sh.
 */
package cn.com.sellato.tomcat.linuxSolaris;

import cn.com.sellato.tomcat.StartServiceThread;

public class LinuxStartMySqlThread extends StartServiceThread {

	@Override
	protected String getStartScript() {
		return "mysql/start.sh";
	}
}
