/*
 * Serializable bean for one homework entry: its id, subject name, integer type and status, and the
 * correct rate kept as a string.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 今日作业
 */
public class BeanSubject implements Serializable {

	private String hwId;
	private String subjectName;
	private int type;
	private int status;
	/**
	 * A string, not a number; callers that need arithmetic must parse it.
	 */
	private String rightRate;

	public String getHwId() {
		return hwId;
	}

	public void setHwId(String hwId) {
		this.hwId = hwId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
}
