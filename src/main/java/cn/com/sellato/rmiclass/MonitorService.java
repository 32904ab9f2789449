/*
 * A remote object, exported when built through UnicastRemoteObject, that carries only the
 * protected helpers of ServiceSupport.
 */
package cn.com.sellato.rmiclass;

import java.rmi.RemoteException;

/** The "monitor" RMI binding; it offers no calls of its own. */
public class MonitorService extends ServiceSupport {

	private static final long serialVersionUID = 1L;

	public MonitorService() throws RemoteException {
		super();
	}
}
