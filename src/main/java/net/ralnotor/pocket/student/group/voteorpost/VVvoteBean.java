/*
 * Serializable vote record of a string id and an int optionType; the create request in
 * EditPostAndVote sends optionType 1 for single choice and 2 for multiple choice.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;

/**
 * 投票
 */
public class VVvoteBean implements Serializable {

	private String id;
	private int optionType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}
}
