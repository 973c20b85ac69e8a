package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册新账号，不带 sid
 */
public class RegistRequest extends CommonRequest<RegistResponse> {

	private String caption;
	private String mobile;
	private String pwd;

	public RegistRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Register, Request.Method.POST);
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public RegistResponse wrap(String jobj) {
		return new RegistResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("caption", caption);
		map.put("mobile", mobile);
		map.put("pwd", pwd);
		return map;
	}

}
