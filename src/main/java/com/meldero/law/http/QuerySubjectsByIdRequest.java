package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 某一领域下的子领域，领域编号放在 uid 下
 */
public class QuerySubjectsByIdRequest extends CommonRequest<QuerySubjectsByIdResponse> {

	private int subjectId;

	public QuerySubjectsByIdRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QuerySubjectsById);
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	@Override
	public QuerySubjectsByIdResponse wrap(String jobj) {
		return new QuerySubjectsByIdResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(subjectId));
		return map;
	}

}
