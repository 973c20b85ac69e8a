/*
 * Declares storage for answers to questions on top of IEntityHelper's generic operations. It adds
 * per-question listing, unread counting and marking answers as read. PNCAnswer is the row type, a
 * plain holder of ids, lawyer details, content, time and read status.
 */
package com.meldero.law.im.interfaces;

import java.util.List;

public interface IAnswerHelper extends IEntityHelper<IAnswerHelper.PNCAnswer> {

	/**
	 * Zero is reserved as the value meaning that no valid time exists.
	 */
	long INVALID_TIME_MILLIS = 0;
	/**
	 * These are the values stored in PNCAnswer.answerReadStatus.
	 */
	int READ_STATUS_UNREAD = 0;
	int READ_STATUS_READED = 1;
	
	int getUnreadAnswerCount();
	/**
	 * Takes the question id, not an answer's own record id, so it addresses every answer to that
	 * question.
	 */
	void setAnswerReaded(int questionId);
	long getLatestAnswerTime();
	
	List<PNCAnswer> list(int questionId);
	/**
	 * 获取数据表答复表asc升序或desc降序数据
	 */
	List<PNCAnswer> list(int questionId, boolean question_asc_must_true);
	
	class PNCAnswer{
		/**
		 * id is the long entity id used by IEntityHelper; questionId ties the answer to its
		 * question.
		 */
		private long id;
		private int questionId;
		
		private int lawyerUid;
		private String lawyerPhoto;
		private String lawyerName;
		/**
		 * The capitalised field is reached only through getLawyerType and setLawyerType.
		 */
		private int LawyerType;
		private String answerContent;
		private long answerTime;
		private int answerReadStatus;
		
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
		public int getLawyerUid() {
			return lawyerUid;
		}
		public void setLawyerUid(int lawyerUid) {
			this.lawyerUid = lawyerUid;
		}
		/**
		 * The PhotoUrl accessors read and write the lawyerPhoto field.
		 */
		public String getLawyerPhotoUrl() {
			return lawyerPhoto;
		}
		public void setLawyerPhotoUrl(String lawyerPhoto) {
			this.lawyerPhoto = lawyerPhoto;
		}
		public String getLawyerName() {
			return lawyerName;
		}
		public void setLawyerName(String lawyerName) {
			this.lawyerName = lawyerName;
		}
		public int getLawyerType() {
			return LawyerType;
		}
		public void setLawyerType(int lawyerType) {
			LawyerType = lawyerType;
		}
		public String getAnswerContent() {
			return answerContent;
		}
		public void setAnswerContent(String answerContent) {
			this.answerContent = answerContent;
		}
		public long getAnswerTime() {
			return answerTime;
		}
		public void setAnswerTime(long answerTime) {
			this.answerTime = answerTime;
		}
		public int getAnswerReadStatus() {
			return answerReadStatus;
		}
		public void setAnswerReadStatus(int readStatus) {
			this.answerReadStatus = readStatus;
		}
	}
}
