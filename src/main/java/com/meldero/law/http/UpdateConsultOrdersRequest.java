/*
 * PUTs a state change for one consultation order to ConsultOrdersID, with the order id under
 * "uid", the new state and the session id.
 */
package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class UpdateConsultOrdersRequest  extends CommonRequest<UpdateConsultOrdersResponse> {

	private int orderId;
	private int state;
	
	public UpdateConsultOrdersRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ConsultOrdersID, Request.Method.PUT);
		
	}
	
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public UpdateConsultOrdersResponse wrap(String jobj) {
		return new UpdateConsultOrdersResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The order id travels under the "uid" key, the same key the case requests use for their
		// case id.
		map.put("uid", String.valueOf(orderId));
		map.put("state", String.valueOf(state));
		map.put("sid", sessionId);
		return map;
	}

}
