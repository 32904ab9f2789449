/*
 * Stops Tomcat on Windows from a worker thread, using the service stop or the in-app stop
 * depending on isApp(). run() marks the thread incomplete, stores 1 or -1 as the result and then
 * marks it complete, so the result is always set before completion is signalled.
 */
package cn.com.sellato.tomcat.windows;

import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.tomcat.TomcatThread;
import cn.com.sellato.utilities.Log;

public class StopTomcatThread extends TomcatThread {

    protected static final Log logger = new Log();

    @Override
    public void run() {
        // 开始
        setComplete(false);

        if (isApp()) {
            setResult(stopTomcatInAPP());
        } else {
            setResult(stopTomcat());
        }

        // 线程结束
        setComplete(true);
    }

    /**
     * Calls stopserver only when serverstatus is not STOPPED, then waits on serverstatusinappstop
     * every 600 ms with no timeout. It then checks serverstatus again and returns -1 if that is
     * still not STOPPED or if the sleep was interrupted; otherwise it returns 1.
     */
    private int stopTomcat() {
        if (Cmd.serverstatus() != Cmd.STOPPED) {
            Cmd.stopserver();

            while (Cmd.serverstatusinappstop() != Cmd.STOPPED) {

                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return -1;
                }
            }

            if (Cmd.serverstatus() != Cmd.STOPPED) {
                System.out.println("Stop tomcat service error!");
                return -1;
            }
        } else {
            System.out.println("Tomcat Services stop abnormal! The service had stopped!");
            return 1;
        }
        return 1;

    }

    /**
     * Returns 1 at once if the server is already stopped; otherwise it runs stopserverinapp and
     * waits until serverstatusinappstop reports STOPPED.
     */
    private int stopTomcatInAPP() {
        logger.info("停止tomcat");
        if (Cmd.serverstatusinappstop() != Cmd.STOPPED) {
            Cmd.stopserverinapp();

            while (Cmd.serverstatusinappstop() != Cmd.STOPPED) {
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
