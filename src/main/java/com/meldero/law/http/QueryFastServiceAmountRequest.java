/*
 * Requests the fast service amount with the FastServiceAmount type and sends no parameters. The
 * reply is parsed as a QueryFastServiceAmountResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryFastServiceAmountRequest extends CommonRequest<QueryFastServiceAmountResponse> {
	
	public QueryFastServiceAmountRequest(Context context)
	{
		super(context, HttpServerConfig.RequestType.FastServiceAmount);
	}
	

	@Override
	public QueryFastServiceAmountResponse wrap(String jobj) {
		return new QueryFastServiceAmountResponse(jobj);
	}


	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
