/*
 * Serializable pair of optionsIds and rate strings; rate stays as text, with no numeric parsing or
 * formatting here.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import java.io.Serializable;

/**
 * 选项得票比例
 */
public class VVoptionRateMapBean implements Serializable {

	private String optionsIds;
	private String rate;

	public String getOptionsIds() {
		return optionsIds;
	}

	public void setOptionsIds(String optionsIds) {
		this.optionsIds = optionsIds;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
