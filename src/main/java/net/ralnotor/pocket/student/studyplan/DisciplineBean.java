/*
 * Serializable subject record: an int subjectId plus subjectName and subjectIcon strings.
 */
package net.ralnotor.pocket.student.studyplan;

import java.io.Serializable;

/**
 * 学科
 */
public class DisciplineBean implements Serializable {

	/**
	 * An int, unlike the long ids in several other beans, so an unset value reads as 0.
	 */
	private int subjectId;
	private String subjectName;
	private String subjectIcon;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectIcon() {
		return subjectIcon;
	}

	public void setSubjectIcon(String subjectIcon) {
		this.subjectIcon = subjectIcon;
	}
}
