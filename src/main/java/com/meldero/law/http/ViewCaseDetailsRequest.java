/*
 * Requests one case's details through the CasesID request type, sending the case id with the
 * session id.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ViewCaseDetailsRequest extends CommonRequest<ViewCaseDetailsResponse>{
	private int caseId;
	
	public ViewCaseDetailsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CasesID);
	}
	
	public void setCaseId(int id){
		caseId = id;
	}

	@Override
	public ViewCaseDetailsResponse wrap(String jobj) {
		return new ViewCaseDetailsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> keyValue = new HashMap<String, String>();
		// The case id goes out under the uid key as a decimal string; it is 0 if setCaseId was
		// never called.
		keyValue.put("uid",String.valueOf(caseId));
		keyValue.put("sid",sessionId);
		return keyValue;
	}

}
