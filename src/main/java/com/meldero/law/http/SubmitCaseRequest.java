/*
 * POSTs a new case built from a CaseEntity plus a caller-given uuid, and wraps the reply into a
 * SubmitCaseResponse, which exposes the new case's id.
 */
package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;
import com.meldero.law.cases.CaseEntity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class SubmitCaseRequest extends CommonRequest<SubmitCaseResponse> {

	/**
	 * Must be set through setCaseEntity before getRequestParams runs, because every case text
	 * field is read from it.
	 */
	private CaseEntity caseEntity;
	private String uuid;
	
	public SubmitCaseRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Cases, Request.Method.POST);
	}

	public void setCaseEntity(CaseEntity entity){
		this.caseEntity = entity;
	}
	
	public void setUuid(String uuid){
		this.uuid = uuid;
	}
	
	@Override
	public SubmitCaseResponse wrap(String jobj) {
		return new SubmitCaseResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		// TextUtils.isEmpty treats null and "" alike, so each of the four case fields is always
		// sent, as an empty string when unset.
		map.put("caseCustomer", TextUtils.isEmpty(caseEntity.getCaseCustomer())?"":caseEntity.getCaseCustomer());
		map.put("caseCustomerNumber", TextUtils.isEmpty(caseEntity.getCaseCustomerNumber())?"":caseEntity.getCaseCustomerNumber());
		map.put("caseSummary", TextUtils.isEmpty(caseEntity.getCaseSummary())?"":caseEntity.getCaseSummary());
		map.put("content", TextUtils.isEmpty(caseEntity.getContent())?"":caseEntity.getContent());
		map.put("uuid", uuid);
		return map;
	}
}
