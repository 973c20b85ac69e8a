/*
 * The thumb reply is parsed by JSONResponse alone.
 */
package com.meldero.law.http;

public class ThumbArticleCommentResponse extends JSONResponse {

	public ThumbArticleCommentResponse(String jobj) {
		super(jobj);
	}

}
