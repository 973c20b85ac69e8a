package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取重置密码验证码
 */
public class CaptionPwdResetRequest extends CommonRequest<CaptionPwdResetResponse> {

	private String mobile;

	public CaptionPwdResetRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CaptionPwdReset, Request.Method.POST);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public CaptionPwdResetResponse wrap(String jobj) {
		return new CaptionPwdResetResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		return map;
	}

}
