/*
 * Issues a QueryWorkYears request without parameters and wraps the reply text into a
 * QueryWorkYearsResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryWorkYearsRequest extends CommonRequest<QueryWorkYearsResponse> {

	public QueryWorkYearsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryWorkYears);
	}

	@Override
	public QueryWorkYearsResponse wrap(String jobj) {
		return new QueryWorkYearsResponse(jobj);
	}

	/**
	 * Returning null means this request supplies no parameter map.
	 */
	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
