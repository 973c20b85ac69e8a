/*
 * Request for one hot-subject service detail. The id set beforehand is the only parameter sent.
 */
package com.meldero.law.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LawyerServicesHotSubjectDetailRequest extends
		CommonRequest<LawyerServicesHotSubjectDetailResponse> {
	private int id;
	private int promotionType;
	
	public LawyerServicesHotSubjectDetailRequest(Context context) {
		super(context, HttpServerConfig.RequestType.ServicesHotDetail);
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}
	
	@Override
	public LawyerServicesHotSubjectDetailResponse wrap(String response) {
		return new LawyerServicesHotSubjectDetailResponse(response);
	}
	
	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The id is sent as text under "uid"; id 12 becomes "12", and if setId is never called,
		// "0" is sent.
		map.put("uid", String.valueOf(this.id));
		return map;
	}
}
