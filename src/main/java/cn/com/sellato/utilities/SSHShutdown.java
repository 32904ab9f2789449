/*
 * Logs in to a remote host over SSH with a password and runs a command there to shut it down.
 * sendShutdownCommand runs the optional script and then always runs halt, each over its own
 * connection and session. sendSuspendCommand runs pm-hibernate the same way. The constructor
 * replaces every connection field default.
 */
package cn.com.sellato.utilities;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 远程Linux机自动关机  SSH 测试
 */
public class SSHShutdown {
    private static String sudoCmd="halt";
    private static String shellName="/bin/bash";
    private static String shellParam="-c";
    protected final static Log logger=new Log();
    String hostname="192.168.160.83";
    String username="root";
    String password="<PASSWORD>";
    String script="";
    
    public SSHShutdown(String hostname ,String username,String password,String script){
        this.hostname=hostname;
        this.username=username;
        this.password=password;
        this.script=script;
    }

    /**
     * A null or blank script is skipped. Because the per-command method only prints its errors,
     * halt is still sent when the script fails.
     */
    public void sendShutdownCommand() {
        if (script !=null &&!script.trim().equals("")) {
            sendShutdownCommand(script);
        }
        sendShutdownCommand(sudoCmd);
        
    }

    public void sendShutdownCommand(String cmd) {
        Connection conn = null;
        Session sess = null;
        try {
            conn = new Connection(hostname);
            conn.connect();
            boolean isAuthenticated = conn.authenticateWithPassword(username, password);
            if (isAuthenticated == false) {
                throw new IOException("Authentication failed.");
            }
            sess = conn.openSession();

            // Only a user named exactly root runs the command directly. Any other user wraps it in
            // sudo -S, which reads the quoted password from standard input.
            if("root".equals(username)){
                sess.execCommand(cmd);
            }
            else{
                String scriptStr="echo "+shellQuote(password)+" | sudo -S "+cmd;
                sess.execCommand(scriptStr );
            }
            
            // Draining stderr to its end waits for the remote side to close that stream.
            // getExitStatus can still return null if the server has not reported a status yet.
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(new StreamGobbler(sess.getStderr())));
            String line;
            do{
                line = br.readLine();
                System.out.println("line:"+line);
            }while(line!=null);
            logger.info("shutdown result:"+sess.getExitStatus());
            br.close();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            closed(conn, sess);
        }

    }

    public void sendSuspendCommand() {
        Connection conn = null;
        Session sess = null;
        try {
            conn = new Connection(hostname);
            conn.connect();
            Thread.sleep(1000);
            boolean isAuthenticated = conn.authenticateWithPassword(username, password);

            if (isAuthenticated == false)
                throw new IOException("Authentication failed.");
            sess = conn.openSession();
            sess.execCommand("pm-hibernate");

            // Unlike sendShutdownCommand, this reads stdout rather than stderr, and the loop also
            // prints the final null.
            InputStream stdout = new StreamGobbler(sess.getStdout());
            BufferedReader br = new BufferedReader(new InputStreamReader(stdout));
            String line;
            do {
                line = br.readLine();
                System.out.println(line);
            } while (line != null);
            System.out.println("ExitCode: " + sess.getExitStatus());

        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            closed(conn, sess);
        }
    }
    
    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell reads
     * it literally; e.g. ab'c becomes 'ab'\''c'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Closes the session before its connection; either may be null if connecting or authentication
     * failed earlier.
     */
    private void closed(Connection conn, Session sess) {
        if (sess != null)
            sess.close();
        if (conn != null)
            conn.close();
    }
    
    public static void main(String[] args) {
        SSHShutdown shutdown=new SSHShutdown("192.168.160.80", "Administrator","<PASSWORD>", "shutdown -s -t 0");
        shutdown.sendShutdownCommand();
    }
}
