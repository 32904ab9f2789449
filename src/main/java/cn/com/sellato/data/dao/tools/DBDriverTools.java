/*
 * Builds MySQL DDL from a DBTable: one column clause per DBField in list order, then the primary
 * key and a utf8 charset. For DBModbusSet it yields CREATE TABLE `MODBUSSET` (`PORTNAME`
 * VARCHAR(64) NOT NULL, `BAUDRATE` INT NULL, ..., `TCPPORT` INT NULL DEFAULT '0', PRIMARY KEY
 * (`PORTNAME`)) DEFAULT CHARSET=utf8.
 */
package cn.com.sellato.data.dao.tools;

public class DBDriverTools {

	/**
	 * MySQL CREATE TABLE statement for the table's fields and primary key.
	 */
	public static String getCreateTableString(DBTable table) {
		StringBuilder sb = new StringBuilder("CREATE TABLE `").append(table.getTablename()).append("` (");
		boolean first = true;
		for (DBField field : table.getFields()) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append('`').append(field.getName()).append("` ").append(getColumnType(field));
			if (field.getType() == DBField.AUTO_INCREMENT) {
				sb.append(" NOT NULL AUTO_INCREMENT");
				// An auto-increment column skips the nullability and default clauses, since it is
				// always NOT NULL and takes its value from the counter.
				continue;
			}
			sb.append(field.isNullable() ? " NULL" : " NOT NULL");
			String def = field.getDefaultValue();
			// An empty default adds no clause, and a TEXT column gets none. Quotes are doubled, so
			// it's becomes 'it''s'.
			if (def != null && def.length() > 0 && !isLongText(field)) {
				sb.append(" DEFAULT '").append(def.replace("'", "''")).append('\'');
			}
		}
		String key = table.getPrimaryKey();
		if (key != null && key.length() > 0) {
			sb.append(", PRIMARY KEY (`").append(key).append("`)");
		}
		sb.append(") DEFAULT CHARSET=utf8");
		return sb.toString();
	}

	private static boolean isLongText(DBField field) {
		// Length 4000 still gives VARCHAR(4000); 4001 or more gives TEXT.
		return field.getType() == DBField.TEXT && field.getLength() > 4000;
	}

	private static String getColumnType(DBField field) {
		switch (field.getType()) {
		case DBField.TEXT:
			return isLongText(field) ? "TEXT" : "VARCHAR(" + field.getLength() + ")";
		case DBField.DATE:
			return "DATETIME";
		case DBField.DECIMAL:
			return "DECIMAL(" + field.getLength() + "," + field.getScale() + ")";
		default:
			return "INT";
		}
	}
}
