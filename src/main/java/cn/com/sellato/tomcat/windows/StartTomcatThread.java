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

    private int startTomcat() {
        int times = 0;
        if (Cmd.serverstatus() != 4) {
            Cmd.startserver();

            while (Cmd.serverstatusinapprun() != 4) {

                try {
                    times++;
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
            int systat = Cmd.serverstatusinapprun();
            if (systat != 4) {
                System.out.println("Stop tomcat service error!");
                return -1;
            }
        } else {
            System.out.println("Tomcat Services run abnormal! The service had running!");
            return 1;
        }
        return 1;

    }

    private int startTomcatInAPP() {

        if (Cmd.serverstatusinapprun() != 4) {
            Cmd.startserverinapp();

            while (Cmd.serverstatusinapprun() != 4) {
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
