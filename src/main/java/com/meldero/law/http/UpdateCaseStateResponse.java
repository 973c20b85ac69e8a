/*
 * JSONResponse alone parses the case-state reply.
 */
package com.meldero.law.http;

public class UpdateCaseStateResponse extends JSONResponse {

	public UpdateCaseStateResponse(String jobj) {
		super(jobj);
	}

}
