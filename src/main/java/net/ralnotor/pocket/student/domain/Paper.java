/*
 * Serializable test-paper summary: id, title, integer status, and two rate strings, one for the
 * student and one for the class.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 试卷
 */
public class Paper implements Serializable {

	private String paperId;
	private String title;
	private int status;
	/**
	 * Both rates are kept as strings, so any parsing or formatting is left to the caller.
	 */
	private String rightRate;
	private String classRightRate;

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRightRate() {
		return rightRate;
	}

	public void setRightRate(String rightRate) {
		this.rightRate = rightRate;
	}

	public String getClassRightRate() {
		return classRightRate;
	}

	public void setClassRightRate(String classRightRate) {
		this.classRightRate = classRightRate;
	}
}
