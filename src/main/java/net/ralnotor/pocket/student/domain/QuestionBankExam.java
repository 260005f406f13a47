/*
 * Serializable question-bank test paper: work id, version, title and a list of questions, each
 * holding an id, an integer codeId and its content string.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷题目
 */
public class QuestionBankExam implements Serializable {

	private String stWorkId;
	private String version;
	private String title;
	/**
	 * Returned exactly as stored; null until setExams is called.
	 */
	private List<Exam> exams;

	public String getStWorkId() {
		return stWorkId;
	}

	public void setStWorkId(String stWorkId) {
		this.stWorkId = stWorkId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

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
	 * Like DoImageHwBean.Exam but with an added content field; the two nested classes are separate
	 * types and cannot be used in place of each other.
	 */
	public static class Exam implements Serializable {
		private String examId;
		private int codeId;
		private String content;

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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
