/*
 * The superclass alone parses the case-relation reply; nothing is added here.
 */
package com.meldero.law.http;

public class SubmitCaseRelationResponse extends JSONResponse {

	public SubmitCaseRelationResponse(String jobj) {
		super(jobj);
	}

}
