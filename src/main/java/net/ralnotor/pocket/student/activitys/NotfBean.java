/*
 * Holds one push notification as a serializable bean: the message text, ids for the message, its
 * source and the user, a timestamp kept as a string, and integer push type, type and unread
 * fields, each read and written through a plain getter and setter pair.
 */
package net.ralnotor.pocket.student.activitys;

import java.io.Serializable;

/**
 * 推送消息
 */
public class NotfBean implements Serializable {

	private String content;
	private String msgId;
	private String sourceId;
	private String timeStamp;
	private String userId;
	private int pushType;
	private int type;
	/**
	 * An int like pushType and type; nothing here limits its range.
	 */
	private int unRead;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}
}
