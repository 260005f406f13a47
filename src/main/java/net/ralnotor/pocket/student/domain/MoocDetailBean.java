/*
 * Serializable detail view of one MOOC course, built from four nested types: Video for a single
 * video, MoocInfo for course facts, Description for the course text and tag, and VideoItem for
 * each entry of the video list. The outer class adds grade and subject names. Every class only
 * stores and returns values: none of them checks, converts or copies anything, so a list passed to
 * setMoocVideoDtoList is the same list that the getter later returns.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;
import java.util.List;

/**
 * MOOC课程详情
 */
public class MoocDetailBean implements Serializable {

	private String gradeName;
	private String subjectNameMooc;
	/**
	 * A single video object held apart from the entries in moocVideoDtoList.
	 */
	private Video video;
	private MoocInfo mooc;
	private Description description;
	/**
	 * Ordered video entries. The getter returns the stored list itself, so changes a caller makes
	 * to it show up here.
	 */
	private List<VideoItem> moocVideoDtoList;

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getSubjectNameMooc() {
		return subjectNameMooc;
	}

	public void setSubjectNameMooc(String subjectNameMooc) {
		this.subjectNameMooc = subjectNameMooc;
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

	public MoocInfo getMooc() {
		return mooc;
	}

	public void setMooc(MoocInfo mooc) {
		this.mooc = mooc;
	}

	public Description getDescription() {
		return description;
	}

	public void setDescription(Description description) {
		this.description = description;
	}

	public List<VideoItem> getMoocVideoDtoList() {
		return moocVideoDtoList;
	}

	public void setMoocVideoDtoList(List<VideoItem> moocVideoDtoList) {
		this.moocVideoDtoList = moocVideoDtoList;
	}

	/**
	 * A video reference with an id, name, image and two URL strings; unlike VideoItem it has no
	 * teacher name and no duration.
	 */
	public static class Video implements Serializable {
		private String id;
		private String name;
		private String image;
		private String storeUrl;
		private String listenUrl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getStoreUrl() {
			return storeUrl;
		}

		public void setStoreUrl(String storeUrl) {
			this.storeUrl = storeUrl;
		}

		public String getListenUrl() {
			return listenUrl;
		}

		public void setListenUrl(String listenUrl) {
			this.listenUrl = listenUrl;
		}
	}

	/**
	 * Course facts. Counts and credit such as uNum, num, applyNum and credit are kept as strings,
	 * while startDate and endDate are longs.
	 */
	public static class MoocInfo implements Serializable {
		private String id;
		private String name;
		private String teacherName;
		private String uNum;
		private String num;
		private long startDate;
		private long endDate;
		private String applyNum;
		private String credit;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}

		/**
		 * Uses the same lowercase-u accessor names as Mooc, so both classes expose uNum under the
		 * same property name.
		 */
		public String getuNum() {
			return uNum;
		}

		public void setuNum(String uNum) {
			this.uNum = uNum;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public long getStartDate() {
			return startDate;
		}

		public void setStartDate(long startDate) {
			this.startDate = startDate;
		}

		public long getEndDate() {
			return endDate;
		}

		public void setEndDate(long endDate) {
			this.endDate = endDate;
		}

		public String getApplyNum() {
			return applyNum;
		}

		public void setApplyNum(String applyNum) {
			this.applyNum = applyNum;
		}

		public String getCredit() {
			return credit;
		}

		public void setCredit(String credit) {
			this.credit = credit;
		}
	}

	/**
	 * The course description text, together with the id of the course it belongs to and a tag
	 * name.
	 */
	public static class Description implements Serializable {
		/**
		 * Stored separately from MoocInfo.id; nothing in this class keeps the two ids equal.
		 */
		private String moocId;
		private String description;
		private String tagName;

		public String getMoocId() {
			return moocId;
		}

		public void setMoocId(String moocId) {
			this.moocId = moocId;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
	}

	/**
	 * One entry of the course video list, identified by videoId rather than id.
	 */
	public static class VideoItem implements Serializable {
		private String videoId;
		private String name;
		private String teacherName;
		/**
		 * An int here, whereas ItemSearchResultBean keeps duration as a long.
		 */
		private int duration;
		private String image;
		private String storeUrl;
		private String listenUrl;

		public String getVideoId() {
			return videoId;
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}

		public int getDuration() {
			return duration;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getStoreUrl() {
			return storeUrl;
		}

		public void setStoreUrl(String storeUrl) {
			this.storeUrl = storeUrl;
		}

		public String getListenUrl() {
			return listenUrl;
		}

		public void setListenUrl(String listenUrl) {
			this.listenUrl = listenUrl;
		}
	}
}
