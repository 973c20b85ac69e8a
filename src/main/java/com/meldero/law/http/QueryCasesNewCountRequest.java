package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryCasesNewCountRequest extends CommonRequest<QueryCasesNewCountResponse> {

	public QueryCasesNewCountRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CasesCount);
	}

	@Override
	public QueryCasesNewCountResponse wrap(String jobj) {
		return new QueryCasesNewCountResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("sid", sessionId);
		return keyValue;
	}

}
