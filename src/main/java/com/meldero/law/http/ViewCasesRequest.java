/*
 * Requests the case list filtered by a state number, sent with the session id.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ViewCasesRequest extends CommonRequest<ViewCasesResponse>{
	private int state;
	public ViewCasesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Cases);
	}
	
	public void setState(int state){
		this.state = state;
	}

	@Override
	public ViewCasesResponse wrap(String jobj) {
		return new ViewCasesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("sid",sessionId);
		// state is always sent, as "0" if setState was never called.
		keyValue.put("state", String.valueOf(state));
		return keyValue;
	}

}
