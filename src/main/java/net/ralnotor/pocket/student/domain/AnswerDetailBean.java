/*
 * Homework answer details as a serializable bean: an end time string and a list of exam items.
 * Each item has its content, the reference answer and a nested user answer holding what the
 * student entered and whether it was marked correct.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 作业答案详情
 */
public class AnswerDetailBean implements Serializable {

	private String endTime;
	private List<Exam> exams;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<Exam> getExams() {
		return exams;
	}

	public void setExams(List<Exam> exams) {
		this.exams = exams;
	}

	/**
	 * One question in the result; userAnswer is a separate object, so it is null until set even
	 * when the question itself is present.
	 */
	public static class Exam implements Serializable {
		private String examId;
		private String content;
		private String answer;
		private UserAnswer userAnswer;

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

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public UserAnswer getUserAnswer() {
			return userAnswer;
		}

		public void setUserAnswer(UserAnswer userAnswer) {
			this.userAnswer = userAnswer;
		}
	}

	public static class UserAnswer implements Serializable {
		private String userAnswer;
		/**
		 * Defaults to false when not set.
		 */
		private boolean correct;

		public String getUserAnswer() {
			return userAnswer;
		}

		public void setUserAnswer(String userAnswer) {
			this.userAnswer = userAnswer;
		}

		public boolean isCorrect() {
			return correct;
		}

		public void setCorrect(boolean correct) {
			this.correct = correct;
		}
	}
}
