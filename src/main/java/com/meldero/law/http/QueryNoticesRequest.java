package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统通知列表
 */
public class QueryNoticesRequest extends CommonRequest<QueryNoticesResponse> {

	private int from;
	private int to;

	public QueryNoticesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Notices);
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setTo(int to) {
		this.to = to;
	}

	@Override
	public QueryNoticesResponse wrap(String jobj) {
		return new QueryNoticesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("from", String.valueOf(from));
		map.put("to", String.valueOf(to));
		return map;
	}

}
