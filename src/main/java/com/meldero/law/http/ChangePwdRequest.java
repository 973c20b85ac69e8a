package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePwdRequest extends CommonRequest<ChangePwdResponse> {

	private int uid;
	private String oldpwd;
	private String newpwd;

	public ChangePwdRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ChangePwd, Request.Method.PUT);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}

	@Override
	public ChangePwdResponse wrap(String jobj) {
		return new ChangePwdResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		map.put("oldpwd", oldpwd);
		map.put("newpwd", newpwd);
		return map;
	}

}
