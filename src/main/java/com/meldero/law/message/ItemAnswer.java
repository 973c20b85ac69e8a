package com.meldero.law.message;

/**
 * One answer row of ActivityAnswers and ActivityQuestionListDetail (AnswerAdapter,
 * QuestionListDetailAdapter). answerTime is already formatted, and lawyerType is the display text
 * of the lawyer's type.
 */
public class ItemAnswer {
	private Answer answer;

	public ItemAnswer(Answer answer) {
		this.answer = answer;
	}

	public Answer getAnswer() {
		return answer;
	}

	public static class Answer {
		private int questionId;
		private int idAnswer;
		private String answerContent;
		private int fromUserId;// 回答的律师 uid
		private String answerTime;
		private int readStatus;
		private String avatar;
		private String lawyerName;
		private String leanId;
		private int adopted;// 1 已采纳
		private String lawyerType;
		private int closed;// 1 问题已采纳其中一个回答
		private String degree;

		public int getQuestionId() {
			return questionId;
		}

		public void setQuestionId(int questionId) {
			this.questionId = questionId;
		}

		public int getIdAnswer() {
			return idAnswer;
		}

		public void setIdAnswer(int idAnswer) {
			this.idAnswer = idAnswer;
		}

		public String getAnswerContent() {
			return answerContent;
		}

		public void setAnswerContent(String answerContent) {
			this.answerContent = answerContent;
		}

		public int getFromUserId() {
			return fromUserId;
		}

		public void setFromUserId(int fromUserId) {
			this.fromUserId = fromUserId;
		}

		public String getAnswerTime() {
			return answerTime;
		}

		public void setAnswerTime(String answerTime) {
			this.answerTime = answerTime;
		}

		public void setReadStatus(int readStatus) {
			this.readStatus = readStatus;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getLawyerName() {
			return lawyerName;
		}

		public void setLawyerName(String lawyerName) {
			this.lawyerName = lawyerName;
		}

		public String getLeanId() {
			return leanId;
		}

		public void setLeanId(String leanId) {
			this.leanId = leanId;
		}

		public int getAdopted() {
			return adopted;
		}

		public void setAdopted(int adopted) {
			this.adopted = adopted;
		}

		public String getLawyerType() {
			return lawyerType;
		}

		public void setLawyerType(String lawyerType) {
			this.lawyerType = lawyerType;
		}

		public int getClosed() {
			return closed;
		}

		public void setClosed(int closed) {
			this.closed = closed;
		}

		public String getDegree() {
			return degree;
		}

		public void setDegree(String degree) {
			this.degree = degree;
		}
	}
}
