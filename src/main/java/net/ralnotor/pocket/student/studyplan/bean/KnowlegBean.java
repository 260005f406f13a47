/*
 * Serializable record of one book and its videos: book id, name, image and teacher, a video count,
 * knowledge id and name, a position, and videoList. Nothing is computed, so this class does not
 * keep videoNum and the size of videoList in step.
 */
package net.ralnotor.pocket.student.studyplan.bean;

import java.io.Serializable;
import java.util.List;

import net.ralnotor.pocket.student.studyplan.bean.VideoListBean;

/**
 * 专辑及其视频
 */
public class KnowlegBean implements Serializable {

	private long bookId;
	private String bookName;
	private String bookImage;
	private String teacherName;
	/**
	 * videoNum is a String, so it must be parsed before any numeric use.
	 */
	private String videoNum;
	private String knowledgeId;
	private String knowledgeName;
	/**
	 * position is a plain int with no range check here.
	 */
	private int position;
	/**
	 * The getter returns the stored list itself, so changes made through it affect this bean.
	 */
	private List<VideoListBean> videoList;

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		this.bookImage = bookImage;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(String videoNum) {
		this.videoNum = videoNum;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public List<VideoListBean> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<VideoListBean> videoList) {
		this.videoList = videoList;
	}
}
