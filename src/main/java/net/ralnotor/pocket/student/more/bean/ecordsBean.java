/*
 * Serializable message record holding content text and an int fromType, which reads as 0 until
 * set.
 */
package net.ralnotor.pocket.student.more.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class ecordsBean implements Serializable {

	private String content;
	private int fromType;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}
}
