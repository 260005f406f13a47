/*
 * Serializable pair of cover and path strings for one image, with plain getters and setters.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;

/**
 * 投票的图片
 */
public class VVcontentImagesBean implements Serializable {

	private String cover;
	private String path;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
