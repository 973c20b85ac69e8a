/*
 * Builds the request that fetches one order's details, returning a ViewOrderDetailsByUserResponse
 * whose entity carries seller fields. It uses the same OrdersID request type and parameter layout
 * as the lawyer-side request, and only the response class that wrap creates differs.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ViewOrderDetailsByUserRequest extends
		CommonRequest<ViewOrderDetailsByUserResponse> {

	/**
	 * Stays 0 unless setOrderId is called before the request's parameters are built.
	 */
	private int orderId;

	public ViewOrderDetailsByUserRequest(Context context) {
		super(context, HttpServerConfig.RequestType.OrdersID);
	}

	public void setOrderId(int id) {
		orderId = id;
	}

	@Override
	public ViewOrderDetailsByUserResponse wrap(String jobj) {
		return new ViewOrderDetailsByUserResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The order id goes under the "uid" key, paired with the session id inherited from the
		// base class.
		map.put("uid", String.valueOf(orderId));
		map.put("sid", sessionId);
		return map;
	}
}
