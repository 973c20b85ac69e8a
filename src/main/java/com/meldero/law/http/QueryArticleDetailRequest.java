package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章详情
 */
public class QueryArticleDetailRequest extends CommonRequest<QueryArticleDetailResponse> {

	public int articleId;

	public QueryArticleDetailRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ArticleDetail);
	}

	@Override
	public QueryArticleDetailResponse wrap(String jobj) {
		return new QueryArticleDetailResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("articleId", String.valueOf(articleId));
		return map;
	}

}
