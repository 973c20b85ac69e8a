/*
 * Uses the same QueryRegions type as QueryCitiesRequest, also with no parameters, but parses the
 * reply as a QueryCityListResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryCityListRequest extends CommonRequest<QueryCityListResponse> {

	public QueryCityListRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryRegions);
	}

	@Override
	public QueryCityListResponse wrap(String jobj) {
		return new QueryCityListResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
