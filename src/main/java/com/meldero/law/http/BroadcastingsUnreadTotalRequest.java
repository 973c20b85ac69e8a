package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 未读回复总数
 */
public class BroadcastingsUnreadTotalRequest extends CommonRequest<BroadcastingsUnreadTotalResponse> {

	public BroadcastingsUnreadTotalRequest(Context context) {
		super(context, HttpServerConfig.RequestType.BroadcastingsUnreadTotal);
	}

	@Override
	public BroadcastingsUnreadTotalResponse wrap(String jobj) {
		return new BroadcastingsUnreadTotalResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		return map;
	}

}
