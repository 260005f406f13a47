/*
 * Holds a student's in-progress answer to one question, with a separate field for each question
 * type. getUserAnswer turns whichever field fits the fixed codeId into a single answer string.
 */
package net.ralnotor.pocket.student.domain;

import java.io.Serializable;

/**
 * 做题时一道题的作答：codeId为题型（351单选，353多选，368判断，10000主观题）
 */
public class DoItemQuestionInfo implements Serializable {

	/**
	 * Fixed at construction, so the field getUserAnswer reads for this object can never change
	 * afterwards.
	 */
	private final int codeId;
	private String content;
	private String judgeAnswer;
	/**
	 * Per-option selections that only the multiple-choice case 353 reads.
	 */
	private boolean flagA, flagB, flagC, flagD;
	/**
	 * Only 1 and 2 count: getUserAnswer maps 1 to "1", 2 to "0", and anything else, including the
	 * default 0, to an empty string.
	 */
	private int rightOrWrong;
	private String subjectivityAnswer;
	/** 主观题拍照的三张图片路径，null表示空位 */
	private final String[] imageList = new String[3];
	private boolean answered;

	public DoItemQuestionInfo(int codeId) {
		this.codeId = codeId;
	}

	public int getCodeId() {
		return codeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJudgeAnswer() {
		return judgeAnswer;
	}

	public void setJudgeAnswer(String judgeAnswer) {
		this.judgeAnswer = judgeAnswer;
	}

	public boolean isFlagA() {
		return flagA;
	}

	public void setFlagA(boolean flagA) {
		this.flagA = flagA;
	}

	public boolean isFlagB() {
		return flagB;
	}

	public void setFlagB(boolean flagB) {
		this.flagB = flagB;
	}

	public boolean isFlagC() {
		return flagC;
	}

	public void setFlagC(boolean flagC) {
		this.flagC = flagC;
	}

	public boolean isFlagD() {
		return flagD;
	}

	public void setFlagD(boolean flagD) {
		this.flagD = flagD;
	}

	public int getRightOrWrong() {
		return rightOrWrong;
	}

	public void setRightOrWrong(int rightOrWrong) {
		this.rightOrWrong = rightOrWrong;
	}

	public String getSubjectivityAnswer() {
		return subjectivityAnswer;
	}

	public void setSubjectivityAnswer(String subjectivityAnswer) {
		this.subjectivityAnswer = subjectivityAnswer;
	}

	/**
	 * Returns the array itself, so callers fill or clear the three slots in place; its length
	 * always stays 3.
	 */
	public String[] getImageList() {
		return imageList;
	}

	/** 按题型拼出的作答：单选为所选字母，多选按序连接（如"AC"），判断为"1"或"0"，主观题为文字 */
	public String getUserAnswer() {
		// For example, codeId 353 with flagB and flagD set gives "" + "B" + "" + "D" = "BD". A
		// null text field or an unknown codeId yields "" rather than null.
		switch (codeId) {
		case 351:
			return judgeAnswer == null ? "" : judgeAnswer;
		case 353:
			return (flagA ? "A" : "") + (flagB ? "B" : "") + (flagC ? "C" : "") + (flagD ? "D" : "");
		case 368:
			return rightOrWrong == 1 ? "1" : rightOrWrong == 2 ? "0" : "";
		case 10000:
			return subjectivityAnswer == null ? "" : subjectivityAnswer;
		default:
			return "";
		}
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}
}
