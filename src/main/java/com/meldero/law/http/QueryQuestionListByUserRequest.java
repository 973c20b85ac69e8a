package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户查看自己的问题列表，operation 为 new / old，以 id 为界
 */
public class QueryQuestionListByUserRequest extends CommonRequest<QueryQuestionListByUserResponse> {

	private int id;
	private String operation;

	public QueryQuestionListByUserRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Broadcastings);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public QueryQuestionListByUserResponse wrap(String jobj) {
		return new QueryQuestionListByUserResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("operation", operation);
		map.put("id", String.valueOf(id));
		return map;
	}

}
