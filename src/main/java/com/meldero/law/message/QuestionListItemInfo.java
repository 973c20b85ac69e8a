package com.meldero.law.message;

/**
 * One question of the public question list (BroadcastingsQuestionListResponse).
 */
public class QuestionListItemInfo {

	private int questionId;
	private int uid;
	private long questionTime;
	private String questionContent;
	private int count;// 回答数
	private String name;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(long questionTime) {
		this.questionTime = questionTime;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
