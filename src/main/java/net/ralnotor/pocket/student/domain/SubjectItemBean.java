/*
 * Serializable subject entry pairing a subject id with its name, both strings with plain
 * accessors.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 学科
 */
public class SubjectItemBean implements Serializable {

	private String subjectId;
	private String subjectName;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
