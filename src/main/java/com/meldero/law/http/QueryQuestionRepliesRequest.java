/*
 * Fetches the replies to one question, given through setBroadcastingId, under the
 * BroadcastingsReply request type. The id must be set before the parameters are built, or 0 is
 * sent.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryQuestionRepliesRequest extends
		CommonRequest<QueryQuestionRepliesResponse> {
	private int broadcastingId;

	public QueryQuestionRepliesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.BroadcastingsReply);
	}

	public void setBroadcastingId(int broadcastingId) {
		this.broadcastingId = broadcastingId;
	}

	@Override
	public QueryQuestionRepliesResponse wrap(String jobj) {
		return new QueryQuestionRepliesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String,String> params = new HashMap<String,String>();
		// The id is sent under the key "uid" as a decimal string, with the inherited sessionId
		// under "sid".
		params.put("uid", String.valueOf(broadcastingId));
		params.put("sid", sessionId);
		return params;
	}
}
