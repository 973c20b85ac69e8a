package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 律师个人主页信息
 */
public class LawyerInfoIndexRequest extends CommonRequest<LawyerInfoIndexResponse> {

	public LawyerInfoIndexRequest(Context context) {
		super(context, HttpServerConfig.RequestType.LawyerIndexInfo);
	}

	@Override
	public LawyerInfoIndexResponse wrap(String jobj) {
		return new LawyerInfoIndexResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		return map;
	}

}
