/*
 * Leaves all parsing of the lawyer-info submission reply to JSONResponse.
 */
package com.meldero.law.http;

public class SubmitLawyerInfoResponse extends JSONResponse {

	public SubmitLawyerInfoResponse(String jobj) {
		super(jobj);
	}

}
