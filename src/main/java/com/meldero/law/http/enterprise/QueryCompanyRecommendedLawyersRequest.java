/*
 * Builds the request for the CompanyRecommendedLawyer type, and wrap turns the reply into a
 * QueryCompanyRecommendedLawyersResponse. Callers set the service and promotion type through
 * setters before the parameter map is built, and the session id comes from CommonRequest.
 */
package com.meldero.law.http.enterprise;

import android.content.Context;

import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

public class QueryCompanyRecommendedLawyersRequest extends
		CommonRequest<QueryCompanyRecommendedLawyersResponse> {

	private int cityId;
	private int serviceId;
	private int promotionType;

	public QueryCompanyRecommendedLawyersRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CompanyRecommendedLawyer);
	}
	
	public void setCityId(int city) {
		cityId = city;
	}

	public void setServiceId(int id) {
		serviceId = id;
	}

	public void setPromotionType(int type) {
		promotionType = type;
	}

	@Override
	public QueryCompanyRecommendedLawyersResponse wrap(String jobj) {
		return new QueryCompanyRecommendedLawyersResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The service id is sent under "uid", and the promotion type is sent as its decimal
		// string, so an unset type goes as "0".
		map.put("uid", String.valueOf(serviceId));
		map.put("promotionType", String.valueOf(promotionType));
		map.put("sid", sessionId);
		return map;
	}
}
