/*
 * Serializable answer detail for a test paper: a title and a list of questions, each with its id,
 * content, the user's answer, the reference answer and a correctness flag.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷答案详情
 */
public class TikuDetailBean implements Serializable {

	private String title;
	private List<Exam> exams;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Exam> getExams() {
		return exams;
	}

	public void setExams(List<Exam> exams) {
		this.exams = exams;
	}

	/**
	 * The only nested Exam class that carries answers and a correctness flag; it is separate from
	 * the Exam types in other beans.
	 */
	public static class Exam implements Serializable {
		private String examId;
		private String content;
		private String userAnswer;
		private String answer;
		/**
		 * Stored as given; this class does not compute it from userAnswer and answer.
		 */
		private boolean correct;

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

		public String getUserAnswer() {
			return userAnswer;
		}

		public void setUserAnswer(String userAnswer) {
			this.userAnswer = userAnswer;
		}

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public boolean isCorrect() {
			return correct;
		}

		public void setCorrect(boolean correct) {
			this.correct = correct;
		}
	}
}
