/*
 * Bound to the QueryHotSubjects request type, this request adds no parameters of its own and turns
 * each reply body into a QueryHotSubjectsResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryHotSubjectsRequest
 * @功能描述: 热门话题的请求接口
 */
public class QueryHotSubjectsRequest extends CommonRequest<QueryHotSubjectsResponse>{

	public QueryHotSubjectsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryHotSubjects);
	}

	@Override
	public QueryHotSubjectsResponse wrap(String jobj) {
		return new QueryHotSubjectsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
