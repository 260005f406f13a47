/*
 * Serializable result of an image upload: status and message strings, plus a name and a thumbnails
 * string.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 图片上传结果
 */
public class ResponseSuccessRecall implements Serializable {

	/**
	 * Kept as a string, so callers compare it as text rather than as a number.
	 */
	private String status;
	private String msg;
	private String name;
	private String thumbnails;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}
}
