/*
 * Serializable vote option holding its own id, the voteId it belongs to, an int orderNum and
 * content text.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;

/**
 * 投票选项
 */
public class VVoptionListBean implements Serializable {

	private String id;
	private String voteId;
	/**
	 * Ordering by orderNum is left to callers; the bean neither sorts nor checks it.
	 */
	private int orderNum;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
