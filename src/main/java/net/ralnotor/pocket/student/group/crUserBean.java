/*
 * Serializable pair of avatar URL and user name with plain getters and setters; nothing is derived
 * or checked.
 */
package net.ralnotor.pocket.student.group;

import java.io.Serializable;

/**
 * 发布人
 */
public class crUserBean implements Serializable {

	private String headUrl;
	private String userName;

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
}
