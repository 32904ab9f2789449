/*
 * Starts Tomcat on Linux from a worker thread and stores the outcome with the TomcatThread
 * setters. The start command runs only when the server is not already running. The thread then
 * polls the status every 600 ms until it reports RUNNING.
 */
package cn.com.sellato.tomcat.linuxSolaris;

import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.tomcat.TomcatThread;
import cn.com.sellato.utilities.Log;

public class LinuxStartTomcatThread extends TomcatThread {

    protected static final Log logger = new Log();

    @Override
    public void run() {
        // The complete flag is cleared first and set only after the result is stored, so a caller
        // that waits for completion always reads the final result.
        setComplete(false);
        setResult(startTomcatInAPP());
        setComplete(true);
    }

    /**
     * Returns 1 if the server was already running or came up later, and -1 only if the sleep is
     * interrupted; the poll has no timeout.
     */
    private int startTomcatInAPP() {
        logger.info("启动tomcat在linux");
        if (Cmd.serverstatusinapprun() != Cmd.RUNNING) {
            Cmd.startTomcatServerLinux();

            // Poll until the server reports the running state
            while (Cmd.serverstatusinapprun() != Cmd.RUNNING) {

                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return -1;
                }
            }

        } else {
            return 1;
        }
        return 1;
    }
}
