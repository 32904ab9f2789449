package cn.com.sellato.db;

import cn.com.sellato.data.dao.tools.DBManager;

// The card manager's name for DBManager: the same viewpowerpro connection (static getConnection inherited).
public class SNMPDBManager extends DBManager {
}
