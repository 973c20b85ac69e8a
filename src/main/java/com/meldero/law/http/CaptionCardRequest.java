package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取绑定银行卡验证码
 */
public class CaptionCardRequest extends CommonRequest<CaptionCardResponse> {

	public CaptionCardRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CaptionCard, Request.Method.POST);
	}

	@Override
	public CaptionCardResponse wrap(String jobj) {
		return new CaptionCardResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		return map;
	}

}
