/*
 * PUTs a new state for a case, sending the case id under "uid", the session id and the state
 * number.
 */
package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class UpdateCaseStateRequest extends CommonRequest<UpdateCaseStateResponse> {

	/**
	 * Both default to 0, which is sent as "0" when the setters are not called before the
	 * parameters are built.
	 */
	private int caseId;
	private int state;
	
	public UpdateCaseStateRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CasesState, Request.Method.PUT);
	}

	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public UpdateCaseStateResponse wrap(String jobj) {
		return new UpdateCaseStateResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(caseId));
		map.put("sid", sessionId);
		map.put("state", String.valueOf(state));
		return map;
	}

}
