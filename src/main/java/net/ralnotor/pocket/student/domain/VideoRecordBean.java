/*
 * Serializable viewing-record entry: its own id, the video's id and name, and three linking ids
 * for a book, an object and a knowledge point.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 观看记录
 */
public class VideoRecordBean implements Serializable {

	/**
	 * Identifies the record itself and is distinct from videoId.
	 */
	private String id;
	private String videoId;
	private String videoName;
	private String bookId;
	private String objId;
	private String knowledgeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}
}
