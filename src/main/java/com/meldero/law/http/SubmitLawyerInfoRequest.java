package com.meldero.law.http;

import android.content.Context;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交律师认证资料，userType 4 执业律师 / 3 非执业律师 / 2 志愿者
 */
public class SubmitLawyerInfoRequest extends CommonRequest<SubmitLawyerInfoResponse> {

	private int uid;
	private int cityId;
	private String degree;
	private String license;
	private String licenseUrl;
	private String name;
	private String office;
	private int usertype;

	public SubmitLawyerInfoRequest(Context context) {
		super(context, HttpServerConfig.RequestType.Submit, Request.Method.PUT);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setLicenseUrl(String licenseUrl) {
		this.licenseUrl = licenseUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	@Override
	public SubmitLawyerInfoResponse wrap(String jobj) {
		return new SubmitLawyerInfoResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		map.put("cityId", String.valueOf(cityId));
		map.put("degree", degree);
		map.put("license", license);
		map.put("licenseUrl", licenseUrl);
		map.put("name", name);
		map.put("office", office);
		map.put("userType", String.valueOf(usertype));
		return map;
	}

}
