/*
 * Hands out two lazily opened, process-wide JDBC connections to the local "viewpowerpro" database,
 * each cached in its own static field. A getter reuses its cached connection and reopens it only
 * when it is null or reports closed. The port comes from CustomerConfig, and the root password is
 * the config value decrypted twice with AESUtil.
 */
package cn.com.sellato.data.dao.tools;

import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.utilities.AESUtil;
import cn.com.sellato.utilities.Log;

import java.sql.Connection;
import java.sql.DriverManager;

public class DBManager {

	private static Connection conn = null;
	private static Connection workinfoConn = null;
	protected final static Log logger = new Log();
	
	
	/**
	 * On any failure the stack trace is printed and the previous value of conn is returned, which
	 * is null if no connection ever opened.
	 */
	public static Connection getConnection(){
		try {
			if(null == conn  || conn.isClosed()){
                System.out.println("mysql建立连接");  
				Class.forName("com.mysql.jdbc.Driver");
				   conn = DriverManager.getConnection("jdbc:mysql://localhost:" + CustomerConfig.getString("mysqlPort") + "/viewpowerpro?useUnicode=true&characterEncoding=utf8",
						   "root",AESUtil.decrypt( AESUtil.decrypt(CustomerConfig.getString("char2").trim(), "PLACEHOLDER_AES_KEY_1"),"PLACEHOLDER_AES_KEY_2"));
				   System.out.println("成功建立通信");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}
	/**
	 * Works like getConnection but caches separately, so closing one connection leaves the other
	 * usable.
	 */
	public static Connection getWorkinfoConnection(){
		try {
			if(null == workinfoConn  || workinfoConn.isClosed()){
				Class.forName("com.mysql.jdbc.Driver");
				workinfoConn = DriverManager.getConnection("jdbc:mysql://localhost:" + CustomerConfig.getString("mysqlPort") + "/viewpowerpro?useUnicode=true&characterEncoding=utf8",
						   "root",AESUtil.decrypt( AESUtil.decrypt(CustomerConfig.getString("char2").trim(), "PLACEHOLDER_AES_KEY_1"),"PLACEHOLDER_AES_KEY_2"));
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workinfoConn;
	}
	public static void main(String[] args){
		DBManager.getConnection();
	}
	
}
