/*
 * Serializable description of one homework still to be done: its work id, version and title, a
 * list of content images, and a list of questions, each with an id and an integer codeId.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 待做的作业
 */
public class DoImageHwBean implements Serializable {

	private String stWorkId;
	private String version;
	private String title;
	/**
	 * Images shown as the homework content; each nested Image carries a cover string and a path
	 * string, and the list is null until set.
	 */
	private List<Image> contentImageList;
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

	public List<Image> getContentImageList() {
		return contentImageList;
	}

	public void setContentImageList(List<Image> contentImageList) {
		this.contentImageList = contentImageList;
	}

	public List<Exam> getExams() {
		return exams;
	}

	public void setExams(List<Exam> exams) {
		this.exams = exams;
	}

	/**
	 * One content image: a cover and a path, both stored and returned exactly as given.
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

	/**
	 * One question of the homework, identified by examId and carrying an integer codeId; it is a
	 * separate type from the other nested Exam classes.
	 */
	public static class Exam implements Serializable {
		private String examId;
		private int codeId;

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
	}
}
