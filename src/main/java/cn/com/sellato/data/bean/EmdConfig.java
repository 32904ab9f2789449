/*
 * Serializable bean linking an emdId string to an int node and a messageId string, with plain
 * accessors and all fields unset until assigned.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class EmdConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String emdId;
	private int node;
	private String messageId;

	public String getEmdId() { return emdId; }
	public void setEmdId(String emdId) { this.emdId = emdId; }
	public int getNode() { return node; }
	public void setNode(int node) { this.node = node; }
	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
}
