package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ViewOrderByLawyerRequest extends CommonRequest<ViewOrderByLawyerResponse> {

	private int page;
	private int state;

	public ViewOrderByLawyerRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Orders);
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public ViewOrderByLawyerResponse wrap(String jobj) {
		return new ViewOrderByLawyerResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("sid", sessionId);
		keyValue.put("p", String.valueOf(page));
		keyValue.put("state", String.valueOf(state));
		return keyValue;
	}

}
