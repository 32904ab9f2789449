/*
 * RMI server socket factory that binds every exported port to the loopback address with a backlog
 * of 50.
 */
package cn.com.sellato.utilities;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * RMI server sockets that accept connections from this machine only (bound to 127.0.0.1).
 */
public class volServerSocket implements RMIServerSocketFactory {

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	@Override
	public boolean equals(Object obj) {
		// RMI compares socket factories with equals and hashCode when deciding whether exports can
		// share a listener. All instances of this class compare equal.
		return obj != null && obj.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
