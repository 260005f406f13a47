/*
 * Serializable bean for one discussion post: its id, the author's avatar link and name, the
 * creation time and the post text.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 讨论
 */
public class Discuss implements Serializable {

	private String id;
	private String headUrl;
	private String userName;
	/**
	 * A long passed to the detail screen's time formatter; a value it cannot format shows as an
	 * empty string.
	 */
	private long crTime;
	private String discuss;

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

	public long getCrTime() {
		return crTime;
	}

	public void setCrTime(long crTime) {
		this.crTime = crTime;
	}

	public String getDiscuss() {
		return discuss;
	}

	public void setDiscuss(String discuss) {
		this.discuss = discuss;
	}
}
