package com.meldero.law.http.enterprise;

import android.content.Context;

import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the catalogue of company services.
 */
public class QueryCompanyServicesRequest extends CommonRequest<QueryCompanyServicesResponse> {

	public QueryCompanyServicesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CompanyServicesJsons);
	}

	@Override
	public QueryCompanyServicesResponse wrap(String jobj) {
		return new QueryCompanyServicesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		return map;
	}
}
