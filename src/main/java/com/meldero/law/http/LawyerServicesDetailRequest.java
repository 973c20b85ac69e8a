package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LawyerServicesDetailRequest extends
		CommonRequest<LawyerServicesDetailResponse> {
	private int id;
	private int promotionType;

	public LawyerServicesDetailRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ServicesDetail);
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	@Override
	public LawyerServicesDetailResponse wrap(String response) {
		return new LawyerServicesDetailResponse(response);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The service id is sent under the key "uid".
		map.put("uid", String.valueOf(this.id));
		map.put("promotionType", String.valueOf(this.promotionType));
		map.put("sid", sessionId);
		return map;
	}
}
