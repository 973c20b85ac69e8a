package com.meldero.law.http.enterprise;

import android.content.Context;

import com.android.volley.Request;
import com.meldero.law.http.CommonRequest;
import com.meldero.law.http.HttpServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits or modifies the company's authentication details. The keys are the ones that
 * QueryCompanyAuthResponse reads back.
 */
public class UpdateCompanyAuthRequest extends CommonRequest<UpdateCompanyAuthResponse> {

	private int uid;
	private String companyAddress;
	private String companyName;
	private String contactEmail;
	private String contactName;
	private String contactNumber;
	private String corporateIdUrl;
	private String licenseUrl;

	public UpdateCompanyAuthRequest(Context context) {
		super(context, HttpServerConfig.RequestType.CompanyAuth, Request.Method.PUT);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setCorporateIdUrl(String corporateIdUrl) {
		this.corporateIdUrl = corporateIdUrl;
	}

	public void setLicenseUrl(String licenseUrl) {
		this.licenseUrl = licenseUrl;
	}

	@Override
	public UpdateCompanyAuthResponse wrap(String jobj) {
		return new UpdateCompanyAuthResponse(jobj);
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("sid", sessionId);
		map.put("companyAddress", companyAddress);
		map.put("companyName", companyName);
		map.put("contactEmail", contactEmail);
		map.put("contactName", contactName);
		map.put("contactNumber", contactNumber);
		map.put("corporateIdUrl", corporateIdUrl);
		map.put("licenseUrl", licenseUrl);
		return map;
	}
}
