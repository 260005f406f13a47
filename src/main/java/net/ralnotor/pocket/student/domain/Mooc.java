/*
 * Serializable summary of a MOOC course: ids for the course and for a user, the course name,
 * teacher name, cover image, and the two strings uNum and num.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * MOOC课程
 */
public class Mooc implements Serializable {

	private String id;
	private String userId;
	private String name;
	private String teacherName;
	private String cover;
	private String uNum;
	private String num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * The accessor names keep the field's lowercase u (getuNum, setuNum); renaming them would
	 * change the property name that name-based mappers derive.
	 */
	public String getuNum() {
		return uNum;
	}

	public void setuNum(String uNum) {
		this.uNum = uNum;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
