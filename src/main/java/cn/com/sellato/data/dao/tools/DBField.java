/*
 * Holds one column description as values fixed at construction, which DBDriverTools reads to build
 * DDL. length is the VARCHAR size for TEXT and the precision for DECIMAL, and scale is used only
 * for DECIMAL. An empty defaultValue means no DEFAULT clause.
 */
package cn.com.sellato.data.dao.tools;

/**
 * One column of a DBTable. type: 0 integer, 1 text, 2 date, 3 decimal(length,scale), 4 auto-increment integer.
 */
public class DBField {

	public static final int INTEGER = 0;
	public static final int TEXT = 1;
	public static final int DATE = 2;
	public static final int DECIMAL = 3;
	/**
	 * AUTO_INCREMENT columns are written as INT NOT NULL AUTO_INCREMENT, whatever nullable and
	 * defaultValue say.
	 */
	public static final int AUTO_INCREMENT = 4;

	private String name;
	private int type;
	private int length;
	private int scale;
	private boolean nullable;
	private String defaultValue;

	public DBField(String name, int type, int length, int scale, boolean nullable, String defaultValue) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.scale = scale;
		this.nullable = nullable;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public int getScale() {
		return scale;
	}

	public boolean isNullable() {
		return nullable;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
