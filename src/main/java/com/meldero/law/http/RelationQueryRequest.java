package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 是否已关注某人
 */
public class RelationQueryRequest extends CommonRequest<RelationQueryResponse> {

	private int uid;

	public RelationQueryRequest(Context context) {
		super(context, HttpServerConfig.RequestType.RelationsWithUid);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public RelationQueryResponse wrap(String jobj) {
		return new RelationQueryResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}

}
