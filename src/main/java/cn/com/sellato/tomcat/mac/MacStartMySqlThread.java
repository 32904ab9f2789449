/*
 * Same as the linuxSolaris variant: runs mysql/start.sh under the working directory through sh.
 */
package cn.com.sellato.tomcat.mac;

import cn.com.sellato.tomcat.StartServiceThread;

public class MacStartMySqlThread extends StartServiceThread {

	@Override
	protected String getStartScript() {
		return "mysql/start.sh";
	}
}
