/*
 * Tied to the HomePicture request type, this request sends no parameters of its own and wraps each
 * reply body in a QueryHomePictureResponse.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.Map;

public class QueryHomePictureRequest extends CommonRequest<QueryHomePictureResponse> {

	public QueryHomePictureRequest(Context context) {
		super(context, HttpServerConfig.RequestType.HomePicture);
	}

	@Override
	public QueryHomePictureResponse wrap(String jobj) {
		return new QueryHomePictureResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		return null;
	}

}
