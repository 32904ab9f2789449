/*
 * Implements IDBDriver against a local MySQL server over one connection, which the constructor
 * opens without a default database. createDatabase must run first because it issues USE.
 * createTable then lists tables through the Tables_in_viewpowerpro column and builds missing
 * tables from DBDriverTools. It also seeds each empty table with its default SQL in one
 * transaction. Most failures are caught and printed or logged rather than thrown, and close
 * releases the shared connection.
 */
package cn.com.sellato.data.dao.tools;

import cn.com.sellato.configure.CustomerConfig;
import cn.com.sellato.utilities.AESUtil;
import cn.com.sellato.utilities.Log;

import com.mysql.cj.jdbc.Driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

public class MySQLDriver implements IDBDriver {

	protected final static Log newlog = new Log();
	protected final static Log logger = new Log();
	/**
	 * Shared by every method and never reopened. If both connection paths in the constructor fail
	 * it stays null, and later calls fail inside their own catch blocks.
	 */
	Connection conn = null;
	private final String SHOW_DATABASES = "show databases;";
	private final String SHOW_TABLES = "show tables;";
	private final String USE_MYSQL = "use mysql;";
	
	public MySQLDriver(){
		 Statement st = null;
		 int error = 0;
		try {
			     newlog.info("debug1");
				Driver driver = new Driver(); 
				String url = "jdbc:mysql://localhost:" + CustomerConfig.getString("mysqlPort") + "/?useUnicode=true&characterEncoding=utf8"; 
				newlog.info("debug2");
				Properties info = new Properties();  
				newlog.info("debug3");
				info.setProperty( "user", "root" );
				try {
					System.out.println("debug4");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				info.setProperty( "password", AESUtil.decrypt( AESUtil.decrypt(CustomerConfig.getString("char2").trim(), "PLACEHOLDER_AES_KEY_1"),"PLACEHOLDER_AES_KEY_2"));
				// Each attempt sleeps 50 ms before connecting and breaks out on the first success.
				// error is incremented before the check, so the 5889th failure throws, after about
				// 5889 × 50 ms ≈ 294 s of sleeping, and control moves to the empty-password
				// fallback below.
				for(int i=0;i<6000;i++)
				{
					try {
					Thread.sleep(50);
					conn = driver.connect(url, info); 
					break;
					}
					catch (Exception e) {
						error ++;
						if(error > 5888)
							{
								throw new SQLException();
							}
						e.printStackTrace();
					}
						
				}
			
				  System.out.println("建立通讯");
		} 
		catch (Exception ex) {
			newlog.error(" catch conn shifou weilomh" +conn+"      "+error ); 
			// 如果不能连接，则尝试使用原有密码“”连接，并且重设密码。
				try {
					// The fallback logs in with an empty root password, then sets root's password
					// to the configured one so that later runs succeed on the first path.
					conn = DriverManager.getConnection("jdbc:mysql://localhost:"+CustomerConfig.getString("mysqlPort")+"/","root","");
					st = conn.createStatement(); 
					st.executeUpdate(USE_MYSQL);
					st.execute("set password for 'root'@'localhost'=password('"+AESUtil.decrypt( AESUtil.decrypt(CustomerConfig.getString("char2").trim(), "PLACEHOLDER_AES_KEY_1"),"PLACEHOLDER_AES_KEY_2")+"')");
				} catch (Exception e) {
					// Prints both traces so the original connect failure and the fallback failure
					// both appear.
					ex.printStackTrace();
					e.printStackTrace();
				}finally{
					newlog.info(" 第二次连接失败catch conn shifou weilomh" +(conn == null));
					if(st!=null){
						try {
							st.close();
							} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
		}
	}

	@Override
	public boolean alterTable(DBTable table) {
		return false;
	}

	/**
	 * Compares names from SHOW DATABASES case-insensitively, creates the database with utf8 if it
	 * is absent, then selects it either way. Returns true only when no exception occurs. The catch
	 * still tries USE but leaves result false.
	 */
	@Override
	public boolean createDatabase(String dbname) {
		Statement st = null;
		ResultSet re = null;
		boolean result = false;
		boolean isExist = false;
		// create a database
		try {
			st = conn.createStatement();
			re = st.executeQuery(SHOW_DATABASES);
			while (re.next()) {
				// JDBC matches column labels case-insensitively, so "database" reads MySQL's
				// Database column.
				String dataBase = re.getString("database");
				if (dbname.equalsIgnoreCase(dataBase)) { // mysql不区分大小写
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				st.executeUpdate("CREATE DATABASE "+dbname+" DEFAULT CHARACTER SET utf8 COLLATE utf8_general_ci");				
				st.executeUpdate("USE " + dbname);
			}else{
				st.executeUpdate("USE " + dbname);
			}

			result = true;

		} catch (Exception s) {
			// 如果数据库已经存在，使用数据库
				logger.info("怎么了"+s.getMessage());	
			try {
				st.executeUpdate("USE " + dbname);
			} catch (Exception e) {
				logger.info(e.getMessage());
				e.printStackTrace();
			}
		}finally{
			if(st!=null){
				try {
					st.close();
					} catch (Exception e) {
				}
			}
			if(re!=null){
				try {
					re.close();
					} catch (Exception e) {
				}
			}
		}
		
		return result;
	}

	/**
	 * Assumes viewpowerpro is the current database, since the column name read from SHOW TABLES
	 * carries that name. An existing table is never altered. Default rows go in only when the row
	 * count is zero, so rerunning adds no duplicates.
	 */
	@Override
	public boolean createTable(DBTable table) {
		Statement st = null;
		ResultSet re = null;
		boolean result = false;
		boolean isExist = false;
		try {
			st = conn.createStatement();
			re = st.executeQuery(SHOW_TABLES);
			while(re.next()){
				String tableName = re.getString("tables_in_viewpowerpro");
				if(table.getTablename().equalsIgnoreCase(tableName)){
					isExist = true;
					break;
				}
			}
			if( !isExist){
				String tableStr = DBDriverTools.getCreateTableString(table);
				System.out.println("-------create---:"+tableStr);
				st.executeUpdate(tableStr);
			}
			List<String> list = table.getDefaultDataSqlList();
			// Set before seeding so a table without default data reports success; seeding then
			// overrides it with its own outcome.
			result = true;
			if(list != null){
				// The first result set is closed before the same statement runs the count query.
				re.close();
				re = st.executeQuery(" SELECT count(*)  FROM "+table.getTablename());
				re.next();
				if(re.getLong(1)==0){
					// Makes the inserts all-or-nothing. With three default statements and a
					// failing second, rollback undoes the first, so the table stays empty and the
					// next run seeds it again.
					conn.setAutoCommit(false); //解除自动提交
					result = addDefaultRecords(list);
					if(result){
						conn.commit();
						}else{
							conn.rollback();
					}
					// Restores autocommit so later statements on the shared connection commit
					// immediately.
					conn.setAutoCommit(true);
				}
			}
		} catch (Exception s) {
			s.printStackTrace();
		}finally{
			if(st != null){
				try {
					st.close();
					} catch (Exception e) {
				}
			}
			if(re!=null){
				try {
					re.close();
					} catch (Exception e) {
				}
			}
			
		}
		return result;
	}

	/**
	 * Returns true only when the DROP statement runs without error. The name is placed into the
	 * SQL exactly as given.
	 */
	@Override
	public boolean deleteTable(String tablename) {
		Statement st = null;
		boolean success = false;
		try {
			st = conn.createStatement();
			st.executeUpdate(" drop table "+tablename);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(st!=null){
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	@Override
	public boolean deteleDatabase(String dbname) {
		return false;
	}

	/**
	 * No method here reopens conn, so calls made after close fail inside their catch blocks.
	 */
	@Override
	public void close() {
		try {
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the statements in list order on the shared connection and stops at the first failure,
	 * logging its message. Returns true only if every statement ran. Commit or rollback is left to
	 * the caller.
	 */
	private boolean addDefaultRecords(List<String> sqlList) {
		Statement st = null;
		boolean result = false;
		
		try {
			st = conn.createStatement();
			for (String sqlstr : sqlList) {
				st.executeUpdate(sqlstr);
				System.out.println(sqlstr);
			}
			result = true;
		} catch (Exception e) {
			newlog.error("default records: " + e.getMessage());
		}finally{
			if(st!=null){
				try {
					st.close();
					} catch (Exception e) {
				}
			}
		}

		return result;
	}

	public static void main(String[] args) {
		}

}
