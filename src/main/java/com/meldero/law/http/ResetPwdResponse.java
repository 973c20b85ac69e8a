/*
 * Leaves all parsing of the password-reset reply to JSONResponse.
 */
package com.meldero.law.http;

public class ResetPwdResponse extends JSONResponse {

	public ResetPwdResponse(String jobj) {
		super(jobj);
	}

}
