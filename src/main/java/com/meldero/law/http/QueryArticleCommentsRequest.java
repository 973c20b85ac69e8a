/*
 * Requests one page of comments on an article, with the session id, article id and page number as
 * parameters. Set articleId and p before sending; the reply becomes a
 * QueryArticleCommentsResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryArticleCommentsRequest extends
		CommonRequest<QueryArticleCommentsResponse> {

	/**
	 * Page number, starting at 1.
	 */
	public int p = 1;
	public int articleId;

	public QueryArticleCommentsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ArticleComments);
	}

	@Override
	public QueryArticleCommentsResponse wrap(String jobj) {
		return new QueryArticleCommentsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", this.sessionId);
		map.put("articleId", String.valueOf(articleId));
		// Pages below 1 are sent as 1, so p = 0 or p = -3 both request page 1.
		map.put("p", p < 1 ? "1" : String.valueOf(p));
		return map;
	}
}
