package com.meldero.law.http;

import java.util.List;

/**
 * The answers to one question, with the result code and message of the reply.
 */
public class QuesionRepliesEntity {

	private int result;
	private String message;
	private List<ReplyItem> replies;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ReplyItem> getReplies() {
		return replies;
	}

	public void setReplies(List<ReplyItem> replies) {
		this.replies = replies;
	}
}
