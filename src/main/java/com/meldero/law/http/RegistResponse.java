/*
 * Adds nothing to JSONResponse; the superclass alone parses the registration reply.
 */
package com.meldero.law.http;

public class RegistResponse extends JSONResponse {

	public RegistResponse(String jobj) {
		super(jobj);
	}
}
