/*
 * Fetches one page of comments for a user given by uid. Call setPage and setUid before the
 * parameters are built, because both start at 0 and are sent as they are.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryLawyerCommensRequest extends CommonRequest<QueryLawyerCommentsResponse> {
	private int page;
	private int uid;
	
	public QueryLawyerCommensRequest(Context context) {
		super(context, HttpServerConfig.RequestType.LawyerComments);
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public QueryLawyerCommentsResponse wrap(String jobj) {
		return new QueryLawyerCommentsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		// sessionId is inherited from CommonRequest. Both ints are sent as decimal strings, with
		// the page under the key "p"; for example, page 2 is sent as "2".
		params.put("sid",sessionId);
		params.put("uid",String.valueOf(uid));
		params.put("p",String.valueOf(page));
		
		return params;
	}

}
