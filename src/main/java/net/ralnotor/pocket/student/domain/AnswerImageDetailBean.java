/*
 * Details of an image-based homework answer: a title, lists of content and answer images, and exam
 * items. Each item has an id, an integer code id, the reference answer, its own image list and a
 * nested user answer with a correct flag. The Image type holds a cover string and a path string
 * and is used by all three image lists. All types here are serializable.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 图片作业答案详情
 */
public class AnswerImageDetailBean implements Serializable {

	private String title;
	private List<Image> contentImageList;
	private List<Image> answerImageList;
	private List<Exam> exams;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Image> getContentImageList() {
		return contentImageList;
	}

	public void setContentImageList(List<Image> contentImageList) {
		this.contentImageList = contentImageList;
	}

	public List<Image> getAnswerImageList() {
		return answerImageList;
	}

	public void setAnswerImageList(List<Image> answerImageList) {
		this.answerImageList = answerImageList;
	}

	public List<Exam> getExams() {
		return exams;
	}

	public void setExams(List<Exam> exams) {
		this.exams = exams;
	}

	/**
	 * Used by the page-level content and answer lists and by each exam item's own image list.
	 */
	public static class Image implements Serializable {
		private String cover;
		private String path;

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}

	public static class Exam implements Serializable {
		private String examId;
		/**
		 * The only numeric field of an exam item; 0 when unset.
		 */
		private int codeId;
		private String answer;
		private List<Image> imageList;
		private UserAnswer userAnswer;

		public String getExamId() {
			return examId;
		}

		public void setExamId(String examId) {
			this.examId = examId;
		}

		public int getCodeId() {
			return codeId;
		}

		public void setCodeId(int codeId) {
			this.codeId = codeId;
		}

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public List<Image> getImageList() {
			return imageList;
		}

		public void setImageList(List<Image> imageList) {
			this.imageList = imageList;
		}

		public UserAnswer getUserAnswer() {
			return userAnswer;
		}

		public void setUserAnswer(UserAnswer userAnswer) {
			this.userAnswer = userAnswer;
		}
	}

	/**
	 * Separate from the UserAnswer in AnswerDetailBean despite having the same fields, so one
	 * cannot be assigned to the other.
	 */
	public static class UserAnswer implements Serializable {
		private String userAnswer;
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
