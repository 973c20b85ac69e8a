/*
 * Sends a PUT to CasesRelation that ties a case to a customer. The parameters are the case id
 * under "uid", the session id, and the customer id when it is set.
 */
package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitCaseRelationRequest extends
		CommonRequest<SubmitCaseRelationResponse> {

	private int caseId;
	private int customerId;
	
	public SubmitCaseRelationRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CasesRelation, Request.Method.PUT);
	}

	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}
	
	public void setCustomerId(int customerId){
		this.customerId = customerId;
	}
	
	@Override
	public SubmitCaseRelationResponse wrap(String jobj) {
		return new SubmitCaseRelationResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(caseId));
		map.put("sid", sessionId);
		// Zero counts as unset, so calling setCustomerId(0), or never calling it, leaves
		// "customerId" out of the map.
		if(customerId != 0){
			map.put("customerId", String.valueOf(customerId));
		}
		return map;
	}

}
