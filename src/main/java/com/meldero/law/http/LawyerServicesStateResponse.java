/*
 * Adds nothing to JSONResponse; callers read code and message through the inherited accessors.
 */
package com.meldero.law.http;

public class LawyerServicesStateResponse extends JSONResponse {
	public LawyerServicesStateResponse(String response) {
		super(response);
	}
}
