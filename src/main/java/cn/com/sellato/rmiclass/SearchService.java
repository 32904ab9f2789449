/*
 * Like MonitorService, a remote object exported when built that inherits ServiceSupport's helpers
 * and adds nothing.
 */
package cn.com.sellato.rmiclass;

import java.rmi.RemoteException;

/** The "search" RMI binding; it offers no calls of its own. */
public class SearchService extends ServiceSupport {

	private static final long serialVersionUID = 1L;

	public SearchService() throws RemoteException {
		super();
	}
}
