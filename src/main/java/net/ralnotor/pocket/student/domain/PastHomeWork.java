/*
 * Serializable summary of one past homework: whether it can still be done, its type, status, id,
 * subject name, correct rate and start time.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 往期作业
 */
public class PastHomeWork implements Serializable {

	/**
	 * Stored apart from status; nothing in this class derives one from the other.
	 */
	private boolean canDo;
	private String type;
	private int status;
	private String hwId;
	private String subjectName;
	private String rightRate;
	/**
	 * A string here, while beans such as Filp keep times as longs, so it must be parsed before any
	 * time comparison.
	 */
	private String startTime;

	public boolean isCanDo() {
		return canDo;
	}

	public void setCanDo(boolean canDo) {
		this.canDo = canDo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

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

	public String getRightRate() {
		return rightRate;
	}

	public void setRightRate(String rightRate) {
		this.rightRate = rightRate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
