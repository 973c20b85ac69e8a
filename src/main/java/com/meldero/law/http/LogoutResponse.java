/*
 * Adds nothing to JSONResponse; logout success is checked through the inherited isSuccess and
 * getMessage.
 */
package com.meldero.law.http;

public class LogoutResponse extends JSONResponse {
	public LogoutResponse(String response) {
		super(response);
	}
}
