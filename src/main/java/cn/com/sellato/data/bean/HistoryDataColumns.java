/*
 * Ordered, growable list of column-name strings that starts empty; addColumn appends to the end
 * and keeps duplicates and nulls as given.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryDataColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> columns = new ArrayList<String>();

	public List<String> getColumns() { return columns; }
	public void setColumns(List<String> columns) { this.columns = columns; }

	public void addColumn(String column) {
		columns.add(column);
	}
}
