package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题详情及回答，不带 sid，问题编号放在 uid 下
 */
public class BroadcastingsQuestionListDetailsRequest extends CommonRequest<BroadcastingsQuestionListDetailsResponse> {

	public int broadcastingId;

	public BroadcastingsQuestionListDetailsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QuestionListDetails);
	}

	@Override
	public BroadcastingsQuestionListDetailsResponse wrap(String jobj) {
		return new BroadcastingsQuestionListDetailsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(broadcastingId));
		return map;
	}

}
