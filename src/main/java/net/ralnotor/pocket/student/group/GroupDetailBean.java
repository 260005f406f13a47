/*
 * Serializable data holder for one group's details, read and written only through plain getters
 * and setters with no checks, so any field may be null or zero until set.
 */
package net.ralnotor.pocket.student.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级群
 */
public class GroupDetailBean implements Serializable {

	private long groupId;
	private String name;
	private String headUrl;
	private String manager;
	private int userCount;
	/**
	 * Typed as ArrayList rather than List, so a setter call must pass an ArrayList; the getter
	 * hands back the same list object it stores.
	 */
	private ArrayList<String> admin;
	/**
	 * noticeListBean also implements Serializable, which serializing this bean with a non-empty
	 * notice list requires.
	 */
	private List<noticeListBean> noticeList;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public ArrayList<String> getAdmin() {
		return admin;
	}

	public void setAdmin(ArrayList<String> admin) {
		this.admin = admin;
	}

	public List<noticeListBean> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<noticeListBean> noticeList) {
		this.noticeList = noticeList;
	}
}
