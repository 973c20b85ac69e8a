package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看律师信息
 */
public class LawyerInfomationRequest extends CommonRequest<LawyerInfomationResponse> {

	private int uid;

	public LawyerInfomationRequest(Context context) {
		super(context, HttpServerConfig.RequestType.LawyerInfo);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public LawyerInfomationResponse wrap(String jobj) {
		return new LawyerInfomationResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}

}
