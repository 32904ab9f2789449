/*
 * RMI service that decrypts each request with an AES key held only by this object and answers with
 * a fixed allow or deny message. The reply text is encoded with the platform default charset.
 */
package cn.com.sellato.utilities;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class SecureConfigServiceImpl extends UnicastRemoteObject implements SecureConfigService {
    private SecretKey secretKey;
    
    /**
     * Extending UnicastRemoteObject exports the object when it is constructed. If key generation
     * fails, the error is printed and secretKey stays null.
     */
    protected SecureConfigServiceImpl() throws RemoteException {
        // 初始化密钥
        try {
            secretKey = generateSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A decryption failure, such as input whose length or padding does not fit the key, is printed
     * and rethrown as a RemoteException. A failed key check instead returns the denial text.
     */
    @Override
    public byte[] processRequest(byte[] encryptedRequest) throws RemoteException {
        try {
            // 解密请求数据
            byte[] decryptedData = decrypt(encryptedRequest, secretKey);
            
            // 检查钥匙是否正确
            if (checkKey(decryptedData, secretKey)) {
                System.out.println("Request allowed.");
                return "Request allowed.".getBytes();
            } else {
                System.out.println("Invalid key. Request denied.");
                return "Invalid key. Request denied.".getBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RemoteException("Error processing request.", e);
        }
    }

    /**
     * Creates a fresh random 128-bit key, so the key that checkKey expects changes with every new
     * instance.
     */
    private SecretKey generateSecretKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        return keyGenerator.generateKey();
    }

    private byte[] decrypt(byte[] data, SecretKey key) throws Exception {
        // The bare name AES leaves mode and padding to the provider's default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    // 解密后的数据须与密钥本身的编码一致
    private boolean checkKey(byte[] decryptedData, SecretKey key) {
        return Arrays.equals(decryptedData, key.getEncoded());
    }
}
