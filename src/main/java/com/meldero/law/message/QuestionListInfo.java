package com.meldero.law.message;

import com.meldero.law.im.interfaces.IQuestionHelper;

import java.util.List;

/**
 * Plain holder pairing a question list with a count. Neither field is checked, so the list stays
 * null until it is set.
 */
public class QuestionListInfo {
	int counts;
	List<IQuestionHelper.PNCQuestion> questionList;

	/**
	 * @return the questionList
	 */
	public List<IQuestionHelper.PNCQuestion> getQuestionList() {
		return questionList;
	}

	/**
	 * @param questionList
	 *            the questionList to set
	 */
	public void setQuestionList(List<IQuestionHelper.PNCQuestion> questionList) {
		this.questionList = questionList;
	}

	/**
	 * @return the counts
	 */
	public int getCounts() {
		return counts;
	}

	/**
	 * @param counts
	 *            the counts to set
	 */
	public void setCounts(int counts) {
		this.counts = counts;
	}
}
