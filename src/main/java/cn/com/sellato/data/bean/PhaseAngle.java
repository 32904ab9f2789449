/*
 * Pairs a selected string value with the list of strings it may be chosen from. options starts as
 * an empty mutable list, and setOptions stores the given list reference instead of copying it.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhaseAngle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private List<String> options = new ArrayList<String>();

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public List<String> getOptions() { return options; }
	public void setOptions(List<String> options) { this.options = options; }
}
