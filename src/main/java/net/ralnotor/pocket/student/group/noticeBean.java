/*
 * Serializable notice record with a numeric id, a long crTime, and title and content text; values
 * pass through the setters unchanged.
 */
package net.ralnotor.pocket.student.group;

import java.io.Serializable;

/**
 * 通知
 */
public class noticeBean implements Serializable {

	private long id;
	/**
	 * Stored as a raw long, with no unit conversion here.
	 */
	private long crTime;
	private String title;
	private String content;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCrTime() {
		return crTime;
	}

	public void setCrTime(long crTime) {
		this.crTime = crTime;
	}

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
}
