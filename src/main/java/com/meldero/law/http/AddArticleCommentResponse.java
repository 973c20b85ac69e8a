/*
 * Wraps the reply to an article comment and adds no fields to JSONResponse.
 */
package com.meldero.law.http;

public class AddArticleCommentResponse extends JSONResponse {

    public AddArticleCommentResponse(String data) {
        super(data);
    }
}
