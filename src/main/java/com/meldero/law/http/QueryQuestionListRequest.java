package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 律师查看问题列表，operation 为 new 取比 maxId 新的，old 取比 minId 旧的
 */
public class QueryQuestionListRequest extends CommonRequest<QueryQuestionListResponse> {

	private String operation;
	private int maxId;
	private int minId;

	public QueryQuestionListRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Broadcastings);
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public void setMinId(int minId) {
		this.minId = minId;
	}

	@Override
	public QueryQuestionListResponse wrap(String jobj) {
		return new QueryQuestionListResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("operation", operation);
		map.put("maxId", String.valueOf(maxId));
		map.put("minId", String.valueOf(minId));
		return map;
	}

}
