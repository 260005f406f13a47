/*
 * Serializable pair of a question id and the answer text given for it, as one entry of a submitted
 * test answer.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 提交的试题答案
 */
public class DoAnswerBean implements Serializable {

	private String examId;
	private String userAnswer;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
}
