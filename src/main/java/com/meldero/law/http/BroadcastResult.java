package com.meldero.law.http;

/**
 * Result code of a new question with the id the server gave it.
 */
public class BroadcastResult {

	private int broadcastingId;
	private int result;

	public int getBroadcastingId() {
		return broadcastingId;
	}

	public void setBroadcastingId(int broadcastingId) {
		this.broadcastingId = broadcastingId;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
