/*
 * Pairs an email address with a selected flag that starts false; EletricEvent joins only selected
 * entries, and its setEmailStr marks every new entry selected.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class EmailSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String email;
	private boolean selected;

	public EmailSelection() {
	}

	public EmailSelection(String email) {
		this.email = email;
	}

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
