/*
 * Serializable holder for one reply item: topic id, avatar URL, user name, title and reply text,
 * each stored and returned unchanged with no validation.
 */
package net.ralnotor.pocket.student.group;

import java.io.Serializable;

/**
 * 回复我的话题
 */
public class GroupMeBean implements Serializable {

	/**
	 * A primitive long, so an unset topicId reads as 0 rather than null.
	 */
	private long topicId;
	private String headUrl;
	private String userName;
	private String title;
	private String replyContent;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
