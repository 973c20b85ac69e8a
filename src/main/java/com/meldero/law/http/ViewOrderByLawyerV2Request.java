package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Same parameters as ViewOrderByLawyerRequest plus the order type, on the orders-v3 list.
 */
public class ViewOrderByLawyerV2Request extends CommonRequest<ViewOrderByLawyerV2Response> {

	private int page;
	private int state;
	private int type;

	public ViewOrderByLawyerV2Request(Context context) {
		super(context, HttpServerConfig.RequestType.OrdersV3);
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public ViewOrderByLawyerV2Response wrap(String jobj) {
		return new ViewOrderByLawyerV2Response(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("sid", sessionId);
		keyValue.put("p", String.valueOf(page));
		keyValue.put("state", String.valueOf(state));
		keyValue.put("type", String.valueOf(type));
		return keyValue;
	}

}
