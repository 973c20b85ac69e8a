/*
 * Requests the article category list with the ArticleCates request type and sends no parameters.
 * wrap turns the reply string into a QueryArticleCategoryResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryArticleCategoryRequest extends
		CommonRequest<QueryArticleCategoryResponse> {

	public QueryArticleCategoryRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ArticleCates);
	}

	@Override
	public QueryArticleCategoryResponse wrap(String jobj) {
		return new QueryArticleCategoryResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
