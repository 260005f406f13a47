/*
 * Serializable reply entry: reply id, the replier's head image URL and name, a long reply time,
 * the reply text and a reply count.
 */
package net.ralnotor.pocket.student.group;

import java.io.Serializable;

/**
 * 回复
 */
public class DetailListBean implements Serializable {

	private String id;
	private String headUrl;
	private String userName;
	private long replyTime;
	private String replyContent;
	/**
	 * Kept as a string, so a caller must parse it before any arithmetic or numeric comparison.
	 */
	private String replyNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}
}
