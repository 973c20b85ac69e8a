/*
 * Builds the request for the CompanyRecommendedLawyerV2 type, sending the same uid, promotionType
 * and sid parameters as the first version. wrap hands the reply to
 * QueryCompanyRecommendedLawyersResponseV2, which reads service details as well as the lawyer.
 */
package com.meldero.law.http.enterprise;

import android.content.Context;

import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

public class QueryCompanyRecommendedLawyersRequestV2 extends
	CommonRequest<QueryCompanyRecommendedLawyersResponseV2> {

	private int serviceId;
	private int promotionType;

	public QueryCompanyRecommendedLawyersRequestV2(Context context) {
		super(context, HttpServerConfig.RequestType.CompanyRecommendedLawyerV2);
	}

	public void setServiceId(int id) {
		serviceId = id;
	}

	public void setPromotionType(int type) {
		promotionType = type;
	}

	@Override
	public QueryCompanyRecommendedLawyersResponseV2 wrap(String jobj) {
		return new QueryCompanyRecommendedLawyersResponseV2(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The service id travels under the "uid" key. Both ints become decimal strings, so a
		// setter that was never called sends "0".
		map.put("uid", String.valueOf(serviceId));
		map.put("promotionType", String.valueOf(promotionType));
		map.put("sid", sessionId);
		return map;
	}
}
