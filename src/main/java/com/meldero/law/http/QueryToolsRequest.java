/*
 * Sends the session id and a caller-set "from" value with a Tools request, and wraps the reply
 * text into a QueryToolsResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryToolsRequest extends CommonRequest<QueryToolsResponse> {
	/**
	 * Sent as the "from" parameter; it stays null if setFromDevice is not called before the
	 * parameters are built.
	 */
	private String fromDevice;
	
	public QueryToolsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Tools);
	}

	public void setFromDevice(String from){
		this.fromDevice = from;
	}
	
	@Override
	public QueryToolsResponse wrap(String jobj) {
		return new QueryToolsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("from", fromDevice);
		return map;
	}

}
