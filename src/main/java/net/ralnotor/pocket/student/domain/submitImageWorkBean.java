/*
 * Serializable entry for a submitted homework image: an object id, a name, a path and a cover
 * string.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 提交的作业图片
 */
public class submitImageWorkBean implements Serializable {

	private String objId;
	private String name;
	/**
	 * path and cover match the two strings of DoImageHwBean.Image, but they live in a separate
	 * type.
	 */
	private String path;
	private String cover;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
