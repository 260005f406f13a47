/*
 * Serializable row of a search result: id, name, teacher, image, tag, two URL strings and a
 * duration, each stored and returned without conversion.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 搜索结果
 */
public class ItemSearchResultBean implements Serializable {

	private String id;
	private String name;
	private String teacherName;
	private String image;
	private String tagName;
	/**
	 * storeUrl and listenUrl are kept as separate strings, and this bean does not choose between
	 * them.
	 */
	private String storeUrl;
	/**
	 * A long here, whereas MoocDetailBean.VideoItem keeps duration as an int; its unit is not
	 * fixed by this class.
	 */
	private long duration;
	private String listenUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getListenUrl() {
		return listenUrl;
	}

	public void setListenUrl(String listenUrl) {
		this.listenUrl = listenUrl;
	}
}
