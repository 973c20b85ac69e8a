/*
 * Sends the HomeLawyer request type with no parameters and wraps the reply string in a
 * QueryHomeLawyerResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryHomeLawyerRequest extends CommonRequest<QueryHomeLawyerResponse> {
	public QueryHomeLawyerRequest(Context context) {
		super(context, HttpServerConfig.RequestType.HomeLawyer);
	}

	@Override
	public QueryHomeLawyerResponse wrap(String jobj) {
		return new QueryHomeLawyerResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}
}
