/*
 * Sends the QueryCityByIp request type with no parameters and wraps the reply string in a
 * QueryCityByIpResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

/**
 * 根据IP查询城市
 * 
 */
public class QueryCityByIpRequest extends CommonRequest<QueryCityByIpResponse> {

	public QueryCityByIpRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryCityByIp);
	}

	@Override
	public QueryCityByIpResponse wrap(String jobj) {
		return new QueryCityByIpResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}
}
