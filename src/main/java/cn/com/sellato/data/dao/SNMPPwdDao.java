/*
 * Lists, adds and clears the MAC-to-password rows. There is no update or single delete, so
 * changing the list means deleting all rows and adding each one again.
 */
package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.SNMPPwd;

import java.util.ArrayList;

/**
 * The SNMPPWD table: one password per network card MAC address.
 */
public class SNMPPwdDao extends BaseDao {

	public ArrayList<SNMPPwd> selectSNMPPWD() {
		// Rows come back sorted by MAC address.
		return query("SELECT MACADDRESS, PASSWORD FROM SNMPPWD ORDER BY MACADDRESS", rs -> {
			SNMPPwd pwd = new SNMPPwd();
			pwd.setMacAddress(rs.getString("MACADDRESS"));
			pwd.setPassword(rs.getString("PASSWORD"));
			return pwd;
		});
	}

	public boolean addSNMPPwd(SNMPPwd pwd) {
		return execute("INSERT INTO SNMPPWD(MACADDRESS, PASSWORD) VALUES(?,?)", pwd.getMacAddress(), pwd.getPassword());
	}

	public boolean deleteAllSNMPPwd() {
		return execute("DELETE FROM SNMPPWD");
	}
}
