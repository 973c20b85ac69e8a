package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改订单状态的请求
 *
 */
public class UpdateOrderRequest extends CommonRequest<UpdateOrderResponse> {

	private int orderId;
	private int state;

	public UpdateOrderRequest(Context context) {
		super(context, HttpServerConfig.RequestType.OrdersID, Request.Method.PUT);
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public UpdateOrderResponse wrap(String jobj) {
		return new UpdateOrderResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The order id goes under the key "uid", like the other order requests.
		map.put("uid", String.valueOf(orderId));
		map.put("sid", sessionId);
		map.put("state", String.valueOf(state));
		return map;
	}

}
