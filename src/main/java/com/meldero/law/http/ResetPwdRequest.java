package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 凭验证码重置密码，不带 sid
 */
public class ResetPwdRequest extends CommonRequest<ResetPwdResponse> {

	private String caption;
	private String mobile;
	private String newpwd;

	public ResetPwdRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ResetPwd, Request.Method.PUT);
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}

	@Override
	public ResetPwdResponse wrap(String jobj) {
		return new ResetPwdResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("caption", caption);
		map.put("mobile", mobile);
		map.put("newpwd", newpwd);
		return map;
	}

}
