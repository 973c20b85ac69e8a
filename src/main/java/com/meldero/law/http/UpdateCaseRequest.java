/*
 * PUTs the edited fields of an existing case to CasesID. It sends the case id under "uid", the
 * session id and the four text fields of the CaseEntity.
 */
package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;
import com.meldero.law.cases.CaseEntity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class UpdateCaseRequest extends CommonRequest<UpdateCaseResponse> {
	
	private int caseId;
	/**
	 * Must be set before getRequestParams runs, because all four text parameters are read from it.
	 */
	private CaseEntity caseEntity;

	public UpdateCaseRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CasesID, Request.Method.PUT);
	}
	
	public void setCaseId(int id){
		this.caseId = id;
	}
	
	public void setCaseEntity(CaseEntity entity){
		this.caseEntity = entity;
	}

	@Override
	public UpdateCaseResponse wrap(String jobj) {
		return new UpdateCaseResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(caseId));
		map.put("sid", sessionId);
		// Null or empty values are sent as empty strings, so all four keys are always present in
		// the map.
		map.put("caseCustomer", TextUtils.isEmpty(caseEntity.getCaseCustomer())?"":caseEntity.getCaseCustomer());
		map.put("caseCustomerNumber", TextUtils.isEmpty(caseEntity.getCaseCustomerNumber())?"":caseEntity.getCaseCustomerNumber());
		map.put("caseSummary", TextUtils.isEmpty(caseEntity.getCaseSummary())?"":caseEntity.getCaseSummary());
		map.put("content", TextUtils.isEmpty(caseEntity.getContent())?"":caseEntity.getContent());
		return map;
	}

}
