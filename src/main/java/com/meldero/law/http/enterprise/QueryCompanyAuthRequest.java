package com.meldero.law.http.enterprise;

import android.content.Context;

import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the authentication details of the company with this uid.
 */
public class QueryCompanyAuthRequest extends CommonRequest<QueryCompanyAuthResponse> {

	private int uid;

	public QueryCompanyAuthRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CompanyAuth);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public QueryCompanyAuthResponse wrap(String jobj) {
		return new QueryCompanyAuthResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}
}
