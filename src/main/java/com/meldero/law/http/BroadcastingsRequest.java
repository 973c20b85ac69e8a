package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户发布问题
 */
public class BroadcastingsRequest extends CommonRequest<BroadcastingsResponse> {

	private String context;
	private String uuid;

	public BroadcastingsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Broadcastings, Request.Method.POST);
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public BroadcastingsResponse wrap(String jobj) {
		return new BroadcastingsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("context", context);
		map.put("uuid", uuid);
		return map;
	}

}
