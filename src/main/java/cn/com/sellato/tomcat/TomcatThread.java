/*
 * Holds the state a Tomcat start/stop thread shares with whoever waits on it. The fields are
 * volatile so values set in run() are seen by a polling thread, and result stays 0 until something
 * sets it.
 */
package cn.com.sellato.tomcat;

/**
 * A thread that starts or stops Tomcat and records the result (1 done, -1 failed).
 */
public abstract class TomcatThread extends Thread {

	private volatile boolean complete = false;

	private volatile int result = 0;

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/** Tomcat is run from the install's tomcat/ folder by this application, not as a system service. */
	public boolean isApp() {
		return true;
	}

	@Override
	public abstract void run();
}
