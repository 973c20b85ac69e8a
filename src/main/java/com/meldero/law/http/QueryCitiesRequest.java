/*
 * Requests the region list with the QueryRegions type and sends no parameters. The reply is parsed
 * as a QueryCitiesResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryCitiesRequest extends CommonRequest<QueryCitiesResponse> {

	public QueryCitiesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryRegions);
	}

	@Override
	public QueryCitiesResponse wrap(String jobj) {
		return new QueryCitiesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
