/*
 * Serializable semester entry for the wrong-answer notebook, pairing the semester's display text
 * with its id string, set and read through plain accessors.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 错题本学期
 */
public class ErrorNotesPopWBean implements Serializable {

	private String semester;
	private String semesterID;

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getSemesterID() {
		return semesterID;
	}

	public void setSemesterID(String semesterID) {
		this.semesterID = semesterID;
	}
}
