package com.meldero.law.http.enterprise;

import android.content.Context;

import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the company services of the lawyer with this uid.
 */
public class QueryLawyersCompanyServicesRequest extends CommonRequest<QueryLawyersCompanyServicesResponse> {

	private int uid;

	public QueryLawyersCompanyServicesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.LawyersCompanyServices);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public QueryLawyersCompanyServicesResponse wrap(String jobj) {
		return new QueryLawyersCompanyServicesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}
}
