/*
 * Leaves all parsing of the case-log submission reply to JSONResponse.
 */
package com.meldero.law.http;

public class SubmitCaseLogResponse extends JSONResponse {

	public SubmitCaseLogResponse(String jobj) {
		super(jobj);
	}

}
