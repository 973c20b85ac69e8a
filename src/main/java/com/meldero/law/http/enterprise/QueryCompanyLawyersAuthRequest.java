package com.meldero.law.http.enterprise;

import android.content.Context;

import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether the lawyer with this uid may offer company services; only the result code is read.
 */
public class QueryCompanyLawyersAuthRequest extends CommonRequest<QueryCompanyLawyersAuthResponse> {

	private int uid;

	public QueryCompanyLawyersAuthRequest(Context context) {
		super(context, HttpServerConfig.RequestType.LawyersCompanyAuth);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public QueryCompanyLawyersAuthResponse wrap(String jobj) {
		return new QueryCompanyLawyersAuthResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}
}
