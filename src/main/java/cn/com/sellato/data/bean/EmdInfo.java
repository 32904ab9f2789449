/*
 * Serializable bean holding a messageId, an int level, an int node and a message text, with plain
 * accessors.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

public class EmdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	/**
	 * level and node default to 0 when not set, and here that cannot be told apart from a stored
	 * 0.
	 */
	private int level;
	private int node;
	private String message;

	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getNode() { return node; }
	public void setNode(int node) { this.node = node; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
