package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录，role 为 "1" 普通用户 / "2" 律师；isLawyer 决定按哪种资料解析返回的 user
 */
public class LoginRequest extends CommonRequest<LoginResponse> {

	private boolean isLawyer;
	private String mobile;
	private String password;
	private String role;
	private String channelSource;

	public LoginRequest(Context context, boolean isLawyer) {
		super(context, HttpServerConfig.RequestType.Login, Request.Method.POST);
		this.isLawyer = isLawyer;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setChannelSource(String channelSource) {
		this.channelSource = channelSource;
	}

	@Override
	public LoginResponse wrap(String jobj) {
		return new LoginResponse(jobj, isLawyer);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("role", role);
		// null when no channel is given
		map.put("channelSource", channelSource);
		return map;
	}

}
