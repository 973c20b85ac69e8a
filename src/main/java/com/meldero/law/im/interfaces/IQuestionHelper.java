/*
 * Declares storage for questions on top of IEntityHelper. It tracks read state, unread answer
 * counts, a shadow hide flag, deletion and closing, and offers id-based queries for the highest id
 * and for ids past a bound. PNCQuestion is the row type, keyed by both a local record id and a
 * question id.
 */
package com.meldero.law.im.interfaces;

import java.util.List;

public interface IQuestionHelper extends IEntityHelper<IQuestionHelper.PNCQuestion> {

	/**
	 * 0L is reserved as the value meaning that no valid time exists.
	 */
	long INVALID_TIME_MILLIS = 0L;
	int READ_STATUS_UNREAD = 0;
	int READ_STATUS_READED = 1;
	
	int SHADOW_STATUS_UNHIDE = 0;
	int SHADOW_STATUS_HIDE = 1;
	
	/**
	 * Delete-status values used by deleteQuestion and setQuestionUndelete.
	 */
	int DELETE_STATUS_UNDELETE = 0;
	int DELETE_STATUS_DELETED = 1;
	
	/**
	 * Values for PNCQuestion.closed.
	 */
	int INT_CLOSED_NOT = 0;
	int INT_CLOSED_YES = 1;
	
	void setQuestionReaded(int questionId);
	void clearUnreadAnswerFlag(int questionId);
	int getMaxId();
	/**
	 * The bound named upperbound_exclude is itself excluded from the result, as it is in
	 * listAbove.
	 */
	int getMinIdAbove(int upperbound_exclude);
	/**
	 * Gives the highest id among shadow records, separate from getMaxId.
	 */
	int getShadowMaxId();
	/**
	 * setShadowUnhide and setShadowHide switch between SHADOW_STATUS_UNHIDE (0) and
	 * SHADOW_STATUS_HIDE (1) for one question.
	 */
	int setShadowUnhide(int questionId);
	int setShadowHide(int questionId); 
	int deleteQuestion(int questionId);
	int setQuestionUndelete(int questionId);
	int getUnreadQuestionCount();
	List<PNCQuestion> listAbove(int upperbound_exclude);
	long getLatestQuestionTime();
	PNCQuestion getQuestion(int questionId);
	
	class PNCQuestion{
		private long id; //本地记录id
		private int questionId; //问题id
		
		private String questionContent;
		private long questionTime;
		private int readStatus;
		/**
		 * Counted on the question itself; clearUnreadAnswerFlag takes the question id to reset it.
		 */
		private int unreadAnswerCount;
		private int fromUserId;
		private long latestAnswerTime;
		private int shadow; //影子页面show 0 ; 详细页面hide 1
		private int closed;
		
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public int getQuestionId() {
			return questionId;
		}
		public void setQuestionId(int questionId) {
			this.questionId = questionId;
		}
		public String getQuestionContent() {
			return questionContent;
		}
		public void setQuestionContent(String questionContent) {
			this.questionContent = questionContent;
		}
		public long getQuestionTime() {
			return questionTime;
		}
		public void setQuestionTime(long questionTime) {
			this.questionTime = questionTime;
		}
		public int getReadStatus() {
			return readStatus;
		}
		public void setReadStatus(int readStatus) {
			this.readStatus = readStatus;
		}
		public int getUnreadAnswerCount() {
			return unreadAnswerCount;
		}
		public void setUnreadAnswerCount(int unreadAnswerCount) {
			this.unreadAnswerCount = unreadAnswerCount;
		}
		public long getLatestAnswerTime() {
			return latestAnswerTime;
		}
		public void setLatestAnswerTime(long latestAnswerTime) {
			this.latestAnswerTime = latestAnswerTime;
		}
		public int getFromUserId() {
			return fromUserId;
		}
		public void setFromUserId(int fromUserId) {
			this.fromUserId = fromUserId;
		}
		public int getShadow() {
			return shadow;
		}
		public void setShadow(int shadow) {
			this.shadow = shadow;
		}
		public int getClosed() {
			return closed;
		}
		public void setClosed(int closed) {
			this.closed = closed;
		}		
	}
}
