/*
 * POSTs an ArticleThumb request for one comment of an article, sending the session id with both
 * ids.
 */
package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class ThumbArticleCommentRequest extends CommonRequest<ThumbArticleCommentResponse> {

	/**
	 * Callers set these public fields directly. Both default to 0 and are sent as "0" if left
	 * unset.
	 */
	public int articleId;
	public int commentId;
	
	public ThumbArticleCommentRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ArticleThumb, Request.Method.POST);
	}

	@Override
	public ThumbArticleCommentResponse wrap(String jobj) {
		return new ThumbArticleCommentResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", sessionId);
		params.put("articleId", String.valueOf(articleId));
		params.put("commentId", String.valueOf(commentId));
		return params;
	}

}
