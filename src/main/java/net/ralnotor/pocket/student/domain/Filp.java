/*
 * Serializable record of one flipped-classroom session: its id, integer status, teacher name, two
 * exam flags, three long time values, a study-target text and its list of videos. All fields are
 * read and written through plain getters and setters with no checks.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 翻转课堂
 */
public class Filp implements Serializable {

	private String classRoomId;
	/**
	 * An integer code supplied by the data source; this class does not limit its values.
	 */
	private int status;
	private String teacherName;
	/**
	 * existExam and doExam are stored independently; nothing here derives one from the other.
	 */
	private boolean existExam;
	private boolean doExam;
	private long startTime;
	private long endTime;
	private long speakDate;
	private String studyTarget;
	/**
	 * Videos as FilpVedio items; null until setVideoList is called.
	 */
	private List<FilpVedio> videoList;

	public String getClassRoomId() {
		return classRoomId;
	}

	public void setClassRoomId(String classRoomId) {
		this.classRoomId = classRoomId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public boolean isExistExam() {
		return existExam;
	}

	public void setExistExam(boolean existExam) {
		this.existExam = existExam;
	}

	public boolean isDoExam() {
		return doExam;
	}

	public void setDoExam(boolean doExam) {
		this.doExam = doExam;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getSpeakDate() {
		return speakDate;
	}

	public void setSpeakDate(long speakDate) {
		this.speakDate = speakDate;
	}

	public String getStudyTarget() {
		return studyTarget;
	}

	public void setStudyTarget(String studyTarget) {
		this.studyTarget = studyTarget;
	}

	public List<FilpVedio> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<FilpVedio> videoList) {
		this.videoList = videoList;
	}
}
