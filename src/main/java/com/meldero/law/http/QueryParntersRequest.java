/*
 * Bound to the Partners request type, this request sends no parameters and wraps each reply body
 * in a QueryParntersResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryParntersRequest
 * @功能描述: 查询合作伙伴列表
 */
public class QueryParntersRequest extends CommonRequest<QueryParntersResponse> {

	public QueryParntersRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Partners);
	}

	@Override
	public QueryParntersResponse wrap(String jobj) {
		return new QueryParntersResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}
}
