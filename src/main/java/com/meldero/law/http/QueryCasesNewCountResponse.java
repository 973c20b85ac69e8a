/*
 * Reads a new-message count from the data field of a successful reply; the count stays 0
 * otherwise.
 */
package com.meldero.law.http;

public class QueryCasesNewCountResponse extends JSONResponse {

	int newMsgCount;

	public int getNewMsgCount() {
		return newMsgCount;
	}

	public QueryCasesNewCountResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			this.newMsgCount = getInt("data");
		}
	}

}
