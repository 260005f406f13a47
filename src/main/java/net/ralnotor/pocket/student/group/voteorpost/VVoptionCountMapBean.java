/*
 * Serializable pair of an optionsIds string and a count; count is held as a String, so callers
 * must parse it before doing arithmetic.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;

/**
 * 选项得票数
 */
public class VVoptionCountMapBean implements Serializable {

	private String optionsIds;
	private String count;

	public String getOptionsIds() {
		return optionsIds;
	}

	public void setOptionsIds(String optionsIds) {
		this.optionsIds = optionsIds;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
