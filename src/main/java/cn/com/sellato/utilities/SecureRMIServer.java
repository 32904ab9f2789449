/*
 * Starts an RMI registry inside this process and binds a new SecureConfigServiceImpl under the
 * name secureConfig, replacing any earlier binding; startup errors are only printed.
 */
package cn.com.sellato.utilities;

import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;

public class SecureRMIServer {
    public static void main(String[] args) {
        try {
            SecureConfigService secureConfigService = new SecureConfigServiceImpl();
         // 创建RMI注册表，端口41009
            LocateRegistry.createRegistry(41009);
            Naming.rebind("rmi://localhost:41009/secureConfig", secureConfigService);
            System.out.println("Secure Server is ready...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
