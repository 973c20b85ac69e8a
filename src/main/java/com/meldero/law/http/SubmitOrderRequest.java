package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买服务，提交订单的请求
 *
 */
public class SubmitOrderRequest extends CommonRequest<SubmitOrderResponse> {

	private int serviceId;
	private int type;// 0 个人服务，1 企业服务
	private int promotionType;

	public SubmitOrderRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Orders, Request.Method.POST);
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	@Override
	public SubmitOrderResponse wrap(String jobj) {
		return new SubmitOrderResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("serviceId", String.valueOf(serviceId));
		map.put("type", String.valueOf(type));
		map.put("promotionType", String.valueOf(promotionType));
		return map;
	}

}
