/*
 * Base of every table description. The constructor fills fields through initFields and then calls
 * initIndecies, and DBDriverTools reads getTablename, getFields and getPrimaryKey to build CREATE
 * TABLE.
 */
package cn.com.sellato.data.dao.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the viewpowerpro schema; subclasses fill fields in initFields().
 */
public abstract class DBTable {

	protected List<DBField> fields = new ArrayList<DBField>();

	/**
	 * fields is initialized before this body runs, so initFields can add to it, but subclass field
	 * initializers have not yet run.
	 */
	public DBTable() {
		initFields();
		initIndecies();
	}

	public abstract String getTablename();

	public abstract void initFields();

	public abstract void initIndecies();

	public abstract List<String> getDefaultDataSqlList();

	public abstract String getPrimaryKey();

	public List<DBField> getFields() {
		return fields;
	}

	protected void addDateField(String name) {
		fields.add(new DBField(name, DBField.DATE, 0, 0, true, ""));
	}
}
