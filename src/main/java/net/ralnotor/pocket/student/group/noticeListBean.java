/*
 * Serializable notice entry holding title, content and crName strings; GroupDetailBean keeps a
 * list of these as its noticeList.
 */
package net.ralnotor.pocket.student.group;

import java.io.Serializable;

/**
 * 班级通知
 */
public class noticeListBean implements Serializable {

	private String title;
	private String content;
	private String crName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCrName() {
		return crName;
	}

	public void setCrName(String crName) {
		this.crName = crName;
	}
}
