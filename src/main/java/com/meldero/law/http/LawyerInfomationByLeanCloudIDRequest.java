/*
 * Request that looks up a lawyer by chat ID under the LawyerInfoByLeanCloudID request type; wrap
 * turns the reply text into the matching response object.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LawyerInfomationByLeanCloudIDRequest extends CommonRequest<LawyerInfomationByLeanCloudIDResponse> {

	private String leanCloudID;
	
	public LawyerInfomationByLeanCloudIDRequest(Context context) {
		super(context, HttpServerConfig.RequestType.LawyerInfoByLeanCloudID);
	}

	/**
	 * Call before parameters are built, or "uid" is put with a null value.
	 */
	public void setLeanCloudID(String leanCloudID) {
		this.leanCloudID = leanCloudID;
	}
	
	@Override
	public LawyerInfomationByLeanCloudIDResponse wrap(String response) {
		return new LawyerInfomationByLeanCloudIDResponse(response);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The ID is sent under "uid", and sessionId is inherited from CommonRequest.
		map.put("uid", leanCloudID);
		map.put("sid", sessionId);
		return map;
	}

}
