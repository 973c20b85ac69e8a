/*
 * Builds the request that fetches one order's details, returning a
 * ViewOrderDetailsByLawyerResponse whose entity carries buyer fields. Callers set the order id
 * before the request is sent, the base class sends it under the OrdersID request type, and wrap
 * turns the reply text into the response.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ViewOrderDetailsByLawyerRequest extends
		CommonRequest<ViewOrderDetailsByLawyerResponse> {

	/**
	 * Stays 0 if setOrderId is never called, and 0 is then what gets sent.
	 */
	private int orderId;

	public ViewOrderDetailsByLawyerRequest(Context context) {
		super(context, HttpServerConfig.RequestType.OrdersID);
	}

	public void setOrderId(int id) {
		orderId = id;
	}

	@Override
	public ViewOrderDetailsByLawyerResponse wrap(String jobj) {
		return new ViewOrderDetailsByLawyerResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The order id goes under the "uid" key, and sessionId comes from the base class.
		map.put("uid", String.valueOf(orderId));
		map.put("sid", sessionId);
		return map;
	}
}
