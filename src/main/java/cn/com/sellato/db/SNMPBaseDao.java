package cn.com.sellato.db;

import cn.com.sellato.data.dao.BaseDao;

// The close helpers of the card manager's DAOs: those of the monitor's BaseDao.
public class SNMPBaseDao extends BaseDao {
}
