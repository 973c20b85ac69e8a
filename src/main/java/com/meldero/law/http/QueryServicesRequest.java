/*
 * Bound to the QueryServices request type, this request sends no parameters and wraps each reply
 * body in a QueryServicesResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

/**
 * 
 * @包名: com.meldero.law.http
 * @类名: QueryServicesRequest
 * @功能描述: 获取法律顾问Request
 */
public class QueryServicesRequest extends CommonRequest<QueryServicesResponse> {

	public QueryServicesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryServices);
	}

	@Override
	public QueryServicesResponse wrap(String jobj) {
		return new QueryServicesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}
}
