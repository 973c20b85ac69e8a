package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取注册验证码
 */
public class CaptionRequest extends CommonRequest<CaptionResponse> {

	private String mobile;

	public CaptionRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Caption, Request.Method.POST);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public CaptionResponse wrap(String jobj) {
		return new CaptionResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		return map;
	}

}
