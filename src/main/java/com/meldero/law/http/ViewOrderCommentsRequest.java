/*
 * Requests the comments for one service through the Comments request type, optionally one page at
 * a time.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ViewOrderCommentsRequest extends CommonRequest<ViewOrderCommentsResponse> {
	
	private int serviceId;
	
	public ViewOrderCommentsRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Comments, 0);
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	private int page; // page <= 0 omits the page parameter

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public ViewOrderCommentsResponse wrap(String jobj) {
		return new ViewOrderCommentsResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> keyValue = new HashMap<String, String>();

		// For example, page 2 sends p=2, while the default 0 leaves p out entirely.
		if (page > 0)
			keyValue.put("p", String.valueOf(page));
		// serviceId is always sent, as "0" if never set.
		keyValue.put("serviceId", String.valueOf(serviceId));
		keyValue.put("sid", sessionId);

		return keyValue;
	}
}
