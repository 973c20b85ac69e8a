/*
 * Turns the company-auth reply into an EnterpriseInfo holding company name, address, contact
 * details and the license and corporate id image URLs, all read in the constructor.
 */
package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;

public class QueryCompanyAuthResponse extends JSONResponse {

	/**
	 * Null unless the reply reported success, because it is created only inside the success
	 * branch.
	 */
	private EnterpriseInfo enterpriseInfo;

	public EnterpriseInfo getEnterpriseInfo() {
		return enterpriseInfo;
	}

	public QueryCompanyAuthResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			enterpriseInfo = new EnterpriseInfo();
			enterpriseInfo.setCompanyName(getStringFromData("companyName"));
			enterpriseInfo.setCompanyAddress(getStringFromData("companyAddress"));
			enterpriseInfo.setContactName(getStringFromData("contactName"));
			enterpriseInfo.setContactNumber(getStringFromData("contactNumber"));
			enterpriseInfo.setContactEmail(getStringFromData("contactEmail"));
			enterpriseInfo.setLicenseUrl(getStringFromData("licenseUrl"));
			enterpriseInfo.setCorporateIdUrl(getStringFromData("corporateIdUrl"));
		}
	}
}
