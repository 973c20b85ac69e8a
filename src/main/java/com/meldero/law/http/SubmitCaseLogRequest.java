package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitCaseLogRequest extends CommonRequest<SubmitCaseLogResponse> {

	private int caseId;
	private String content;
	private String uuid;

	public SubmitCaseLogRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CasesLogs, Request.Method.POST);
	}

	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public SubmitCaseLogResponse wrap(String jobj) {
		return new SubmitCaseLogResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The case id goes under the key "uid", as in the other case requests.
		map.put("uid", String.valueOf(caseId));
		map.put("sid", sessionId);
		map.put("content", content);
		map.put("uuid", uuid);
		return map;
	}

}
