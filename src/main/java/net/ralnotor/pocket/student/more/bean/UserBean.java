/*
 * Serializable user record of userId, userName and headUrl strings; setters store values unchanged
 * and getters return them as stored.
 */
package net.ralnotor.pocket.student.more.bean;

import java.io.Serializable;

/**
 * 用户
 */
public class UserBean implements Serializable {

	private String userId;
	private String userName;
	private String headUrl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
