package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LawyerServicesRequest extends CommonRequest<LawyerServicesResponse> {
	private int uid;

	public LawyerServicesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.LawyerServices);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public LawyerServicesResponse wrap(String response) {
		return new LawyerServicesResponse(response);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The lawyer's uid fills the path.
		map.put("uid", String.valueOf(this.uid));
		map.put("sid", sessionId);
		return map;
	}
}
