package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class LawyerServicesStateRequest extends CommonRequest<LawyerServicesStateResponse> {

	private int serviceId;
	private int state;// 3 下架，5 上架

	public LawyerServicesStateRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ServicesState, Request.Method.PUT);
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public LawyerServicesStateResponse wrap(String response) {
		return new LawyerServicesStateResponse(response);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The service id is sent under the key "uid".
		map.put("uid", String.valueOf(serviceId));
		map.put("sid", sessionId);
		map.put("state", String.valueOf(state));
		return map;
	}
}
