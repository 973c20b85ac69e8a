package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 按城市、领域、执业年限查找律师，0 表示不限
 */
public class QueryLawyersRequest extends CommonRequest<QueryLawyersResponse> {

	private int cityId;
	private String subject;
	private int workyearsId;

	public QueryLawyersRequest(Context context) {
		super(context, HttpServerConfig.RequestType.QueryLawyers);
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setWorkyearsId(int workyearsId) {
		this.workyearsId = workyearsId;
	}

	@Override
	public QueryLawyersResponse wrap(String jobj) {
		return new QueryLawyersResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("cityId", String.valueOf(cityId));
		map.put("subject", subject);
		map.put("workyearsId", String.valueOf(workyearsId));
		return map;
	}

}
