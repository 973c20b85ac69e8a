package com.meldero.law.message;

/**
 * One row of the questions screen (ActivityQuestions, QuestionAdapter). The times are already
 * formatted for display.
 */
public class ItemQuestion {
	private Question question;

	public ItemQuestion(Question question) {
		this.question = question;
	}

	public Question getQuestion() {
		return question;
	}

	public static class Question {
		private int questionId;
		private String questionContent;
		private String questionTime;
		private int readStatus;// 律师端：0 未读
		private int unreadAnswer;// 用户端：未读回答数
		private String latestAnswerTime;// 没有回答时为 ""
		private int closed;// 1 已采纳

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

		public String getQuestionTime() {
			return questionTime;
		}

		public void setQuestionTime(String questionTime) {
			this.questionTime = questionTime;
		}

		public int getReadStatus() {
			return readStatus;
		}

		public void setReadStatus(int readStatus) {
			this.readStatus = readStatus;
		}

		public int getUnreadAnswer() {
			return unreadAnswer;
		}

		public void setUnreadAnswer(int unreadAnswer) {
			this.unreadAnswer = unreadAnswer;
		}

		public String getLatestAnswerTime() {
			return latestAnswerTime;
		}

		public void setLatestAnswerTime(String latestAnswerTime) {
			this.latestAnswerTime = latestAnswerTime;
		}

		public int getClosed() {
			return closed;
		}

		public void setClosed(int closed) {
			this.closed = closed;
		}
	}
}
