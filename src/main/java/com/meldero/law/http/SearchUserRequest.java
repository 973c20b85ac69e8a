package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 uid 查找用户或者律师，uid 是查询参数
 */
public class SearchUserRequest extends CommonRequest<SearchUserResponse> {

	private int uid;

	public SearchUserRequest(Context context) {
		super(context, HttpServerConfig.RequestType.UsersSingle);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public SearchUserResponse wrap(String jobj) {
		return new SearchUserResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}

}
