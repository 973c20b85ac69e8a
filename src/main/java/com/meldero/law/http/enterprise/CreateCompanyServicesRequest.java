package com.meldero.law.http.enterprise;

import android.content.Context;

import com.android.volley.Request;
import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a company service for the signed-in lawyer; uuid is passed through unchanged.
 */
public class CreateCompanyServicesRequest extends CommonRequest<CreateCompanyServicesResponse> {

	private String name;
	private String intro;
	private String price;
	private String uuid;

	public CreateCompanyServicesRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CompanyServices, Request.Method.POST);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public CreateCompanyServicesResponse wrap(String jobj) {
		return new CreateCompanyServicesResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", sessionId);
		map.put("name", name);
		map.put("intro", intro);
		map.put("price", price);
		map.put("uuid", uuid);
		return map;
	}
}
