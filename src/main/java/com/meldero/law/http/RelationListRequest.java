package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人列表
 */
public class RelationListRequest extends CommonRequest<RelationListResponse> {

	private int role;

	public RelationListRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Relations);
	}

	public void setRole(int role) {
		this.role = role;
	}

	@Override
	public RelationListResponse wrap(String jobj) {
		return new RelationListResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("role", String.valueOf(role));
		return map;
	}

}
