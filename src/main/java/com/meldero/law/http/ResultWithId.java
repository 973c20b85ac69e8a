package com.meldero.law.http;

/**
 * Result code of a create call with the id of the new record.
 */
public class ResultWithId {

	private int result;
	private int id;

	public void setResult(int result) {
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
