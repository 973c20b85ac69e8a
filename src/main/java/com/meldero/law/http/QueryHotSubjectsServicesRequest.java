/*
 * Bound to the QueryHotService request type, this request adds no parameters and wraps each reply
 * body in a QueryHotSubjectsServicesResponse, which reads the same id and name pairs as the hot
 * subjects reply.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryHotSubjectsServicesRequest
 * @功能描述: 得到热门话题咨询项
 */
public class QueryHotSubjectsServicesRequest extends CommonRequest<QueryHotSubjectsServicesResponse>{

	public QueryHotSubjectsServicesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryHotService);
	}

	@Override
	public QueryHotSubjectsServicesResponse wrap(String jobj) {
		return new QueryHotSubjectsServicesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
