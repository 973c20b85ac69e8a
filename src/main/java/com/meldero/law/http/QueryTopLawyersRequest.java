/*
 * Issues a TopLawyers request without parameters and turns the reply text into a
 * QueryTopLawyersResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryTopLawyersRequest extends CommonRequest<QueryTopLawyersResponse> {

	public QueryTopLawyersRequest(Context context) {
		super(context, HttpServerConfig.RequestType.TopLawyers);
	}

	@Override
	public QueryTopLawyersResponse wrap(String jobj) {
		return new QueryTopLawyersResponse(jobj);
	}

	/**
	 * Returning null means no parameter map is supplied for this request.
	 */
	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
