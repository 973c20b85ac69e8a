package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出登录，3 为 DELETE 请求方式
 */
public class LogoutRequest extends CommonRequest<LogoutResponse> {

	public LogoutRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Logout, Request.Method.DELETE);
	}

	@Override
	public LogoutResponse wrap(String jobj) {
		return new LogoutResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		return map;
	}

}
