/*
 * Starts Tomcat on Windows from a worker thread, using either the service start or the in-app
 * start as chosen by isApp(). run() clears the complete flag, stores 1 or -1 as the result, logs
 * it, and only then sets complete. A caller polling for completion therefore sees the final
 * result.
 */
package cn.com.sellato.tomcat.windows;

import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.tomcat.TomcatThread;
import cn.com.sellato.utilities.Log;

public class StartTomcatThread extends TomcatThread {

    private static final Log logger = new Log();

    @Override
    public void run() {
        // 开始
        setComplete(false);
        if (isApp()) {
            setResult(startTomcatInAPP());
        } else {
            setResult(startTomcat());
        }

        logger.info("启动tomcat" + getResult());
        // 线程结束
        setComplete(true);
    }

    /**
     * Calls startserver only when serverstatus is not RUNNING, then polls serverstatusinapprun
     * every 600 ms with no timeout. It returns 1 when the server was already running or once
     * polling ends, and -1 if the sleep is interrupted.
     */
    private int startTomcat() {
        if (Cmd.serverstatus() != Cmd.RUNNING) {
            Cmd.startserver();

            while (Cmd.serverstatusinapprun() != Cmd.RUNNING) {

                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
            if (Cmd.serverstatusinapprun() != Cmd.RUNNING) {
                System.out.println("Stop tomcat service error!");
                return -1;
            }
        } else {
            System.out.println("Tomcat Services run abnormal! The service had running!");
            return 1;
        }
        return 1;

    }

    /**
     * Uses the same polling scheme, but both the first check and the wait use
     * serverstatusinapprun, and the start goes through startserverinapp.
     */
    private int startTomcatInAPP() {

        if (Cmd.serverstatusinapprun() != Cmd.RUNNING) {
            Cmd.startserverinapp();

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
