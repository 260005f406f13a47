/*
 * Serializable test-paper question reduced to its id and content string, with plain accessors.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 试卷中的一道题
 */
public class TikuEexamItem implements Serializable {

	private String examId;
	private String content;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
