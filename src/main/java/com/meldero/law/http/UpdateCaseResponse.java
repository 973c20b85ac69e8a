/*
 * Parsing of the case-update reply is left to JSONResponse.
 */
package com.meldero.law.http;

public class UpdateCaseResponse extends JSONResponse {

	public UpdateCaseResponse(String jobj) {
		super(jobj);
	}

}
