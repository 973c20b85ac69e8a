package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 律师的领域列表
 */
public class QuerySubjectsOfLawyerRequest extends CommonRequest<QuerySubjectsOfLawyerResponse> {

	private int uid;

	public QuerySubjectsOfLawyerRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryLawyerSubjects);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public QuerySubjectsOfLawyerResponse wrap(String jobj) {
		return new QuerySubjectsOfLawyerResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		return map;
	}

}
