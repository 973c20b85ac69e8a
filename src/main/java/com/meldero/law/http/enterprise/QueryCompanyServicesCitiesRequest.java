package com.meldero.law.http.enterprise;

import android.content.Context;

import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the cities where company services are offered.
 */
public class QueryCompanyServicesCitiesRequest extends CommonRequest<QueryCompanyServicesCitiesResponse> {

	public QueryCompanyServicesCitiesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CompanyServicesCities);
	}

	@Override
	public QueryCompanyServicesCitiesResponse wrap(String jobj) {
		return new QueryCompanyServicesCitiesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		return map;
	}
}
