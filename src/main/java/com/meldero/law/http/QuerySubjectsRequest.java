/*
 * Builds a QuerySubjects request without parameters and wraps its raw reply text into a
 * QuerySubjectsResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QuerySubjectsRequest extends
		CommonRequest<QuerySubjectsResponse> {

	public QuerySubjectsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QuerySubjects);
	}

	@Override
	public QuerySubjectsResponse wrap(String jobj) {
		return new QuerySubjectsResponse(jobj);
	}

	/**
	 * Returning null means this request supplies no parameter map.
	 */
	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
