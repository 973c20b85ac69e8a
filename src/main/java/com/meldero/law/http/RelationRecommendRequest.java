package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐律师列表
 */
public class RelationRecommendRequest extends CommonRequest<RelationRecommendResponse> {

	public RelationRecommendRequest(Context context) {
		super(context, HttpServerConfig.RequestType.RelationsRecommend);
	}

	@Override
	public RelationRecommendResponse wrap(String jobj) {
		return new RelationRecommendResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		return map;
	}

}
