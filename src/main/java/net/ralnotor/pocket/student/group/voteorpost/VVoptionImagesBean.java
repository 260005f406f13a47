/*
 * Serializable image record with string id and objId, int orderNum and type, and cover and path
 * strings; nothing is validated or derived.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;

/**
 * 选项图片
 */
public class VVoptionImagesBean implements Serializable {

	private String id;
	private String objId;
	/**
	 * orderNum and type are primitives, so unset values read as 0.
	 */
	private int orderNum;
	private int type;
	private String cover;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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
