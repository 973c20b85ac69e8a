package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查新版本，不带 sid
 */
public class QueryCommonUpdateConfigRequest extends CommonRequest<QueryCommonUpdateConfigResponse> {

	private String from;
	private int version;

	public QueryCommonUpdateConfigRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Version);
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public QueryCommonUpdateConfigResponse wrap(String jobj) {
		return new QueryCommonUpdateConfigResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("from", from);
		map.put("version", String.valueOf(version));
		return map;
	}

}
