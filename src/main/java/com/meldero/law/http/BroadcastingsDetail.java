package com.meldero.law.http;

/**
 * One question as BroadcastingsDetailResponse reads it.
 */
public class BroadcastingsDetail {

	private int broadcastingId;
	private int fromUserId;
	private String content;
	private long date;

	public void setBroadcastingId(int broadcastingId) {
		this.broadcastingId = broadcastingId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
