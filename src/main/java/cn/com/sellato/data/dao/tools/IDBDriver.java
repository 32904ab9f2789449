/*
 * Declares the schema operations a database driver offers, each reporting success as a boolean,
 * plus close.
 */
package cn.com.sellato.data.dao.tools;

public interface IDBDriver {

	boolean alterTable(DBTable table);

	boolean createDatabase(String dbname);

	boolean createTable(DBTable table);

	boolean deleteTable(String tablename);

	boolean deteleDatabase(String dbname);

	void close();
}
