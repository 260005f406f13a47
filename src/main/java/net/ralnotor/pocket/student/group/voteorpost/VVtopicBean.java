/*
 * Serializable topic record with the poster's avatar URL and name, a long topTime, a title and a
 * message.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;

/**
 * 投票话题
 */
public class VVtopicBean implements Serializable {

	private String headUrl;
	private String userName;
	/**
	 * Kept as a raw long; no conversion is done here, and an unset value reads as 0.
	 */
	private long topTime;
	private String title;
	private String message;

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

	public long getTopTime() {
		return topTime;
	}

	public void setTopTime(long topTime) {
		this.topTime = topTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
