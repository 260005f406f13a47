/*
 * Serializable holder for one reply in a discussion: the replier's head image URL, user name,
 * creation time and reply text, each filled and read through plain getters and setters with no
 * checks.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 讨论的回复
 */
public class DiscussDetail implements Serializable {

	private String headUrl;
	private String userName;
	/**
	 * Creation time is a long; its unit and epoch are set by whoever fills the bean.
	 */
	private long crTime;
	private String content;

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

	public long getCrTime() {
		return crTime;
	}

	public void setCrTime(long crTime) {
		this.crTime = crTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
