package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看用户信息
 */
public class UserInfomationRequest extends CommonRequest<UserInfomationResponse> {

	private int uid;

	public UserInfomationRequest(Context context) {
		super(context, HttpServerConfig.RequestType.UserInfo);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public UserInfomationResponse wrap(String jobj) {
		return new UserInfomationResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}

}
