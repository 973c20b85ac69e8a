package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 某一分类下的文章列表
 */
public class QueryArticleListRequest extends CommonRequest<QueryArticleListResponse> {

	public int categoryId;
	public int p = 1;

	public QueryArticleListRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Article);
	}

	@Override
	public QueryArticleListResponse wrap(String jobj) {
		return new QueryArticleListResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("categoryId", String.valueOf(categoryId));
		map.put("p", String.valueOf(p));
		return map;
	}

}
