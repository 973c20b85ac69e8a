/*
 * Asks for the service order state between a lawyer and a user, each identified by a lean id. Call
 * both setters first, since unset ids go into the parameter map as null values.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryServiceOrdersRequest extends CommonRequest<QueryServiceOrdersResponse>{
	private String lawyerLeanId;
	private String userLeanId;

	public QueryServiceOrdersRequest(Context context) {
		// Unlike the other requests here, this one passes an extra argument of 1 to the
		// CommonRequest constructor.
		super(context, HttpServerConfig.RequestType.ServiceOrders, 1);
	}

	public void setLawyerLeanId(String lawyerLeanId) {
		this.lawyerLeanId = lawyerLeanId;
	}

	public void setUserLeanId(String userLeanId) {
		this.userLeanId = userLeanId;
	}

	@Override
	public QueryServiceOrdersResponse wrap(String jobj) {
		return new QueryServiceOrdersResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The two ids are sent under the keys "lawyerLeanId" and "userLeanId", with no session
		// parameter.
		params.put("lawyerLeanId", lawyerLeanId);
		params.put("userLeanId", userLeanId);
		return params;
	}
}
