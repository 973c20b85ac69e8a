/*
 * JSONResponse parses this order-comment reply with nothing added.
 */
package com.meldero.law.http;

public class SubmitOrderCommentResponse extends JSONResponse {

	public SubmitOrderCommentResponse(String jobj) {
		super(jobj);
	}

}
