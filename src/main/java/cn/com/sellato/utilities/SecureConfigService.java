/*
 * Remote interface: one call taking encrypted request bytes, returning response bytes.
 */
package cn.com.sellato.utilities;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SecureConfigService extends Remote {
    byte[] processRequest(byte[] encryptedRequest) throws RemoteException;
}
