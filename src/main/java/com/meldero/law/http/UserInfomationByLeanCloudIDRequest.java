/*
 * Asks for one user's details by LeanCloud ID through the UserInfoByLeanCloudID request type and
 * wraps the reply as UserInfomationByLeanCloudIDResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UserInfomationByLeanCloudIDRequest extends CommonRequest<UserInfomationByLeanCloudIDResponse> {

	private String leanCloudID;
	
	public void setLeanCloudID(String leanCloudID) {
		this.leanCloudID = leanCloudID;
	}

	public UserInfomationByLeanCloudIDRequest(Context context) {
		super(context, HttpServerConfig.RequestType.UserInfoByLeanCloudID);
	}

	@Override
	public UserInfomationByLeanCloudIDResponse wrap(String jobj) {
		return new UserInfomationByLeanCloudIDResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> keyValue = new HashMap<String, String>();
		// The ID goes under the uid key; if setLeanCloudID was never called, null is stored for
		// it.
		keyValue.put("uid", leanCloudID);
		keyValue.put("sid", sessionId);
		return keyValue;
	}

}
