/*
 * Like the plain replies request, this one takes a question id through setBroadcastingId, but it
 * targets the BroadcastingsReplyWithInfo request type. Its reply includes the question itself, and
 * an unset id is sent as 0.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryQuestionRepliesWithInfoRequest extends
		CommonRequest<QueryQuestionRepliesWithInfoResponse> {
	private int broadcastingId;

	public QueryQuestionRepliesWithInfoRequest(Context context) {
		super(context, HttpServerConfig.RequestType.BroadcastingsReplyWithInfo);
	}

	public void setBroadcastingId(int broadcastingId) {
		this.broadcastingId = broadcastingId;
	}

	@Override
	public QueryQuestionRepliesWithInfoResponse wrap(String jobj) {
		return new QueryQuestionRepliesWithInfoResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The question id is sent under the "uid" key, and the session comes from the inherited
		// sessionId under "sid".
		params.put("uid", String.valueOf(broadcastingId));
		params.put("sid", sessionId);
		return params;
	}

}
