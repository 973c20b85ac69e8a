package com.meldero.law.http.enterprise;

import java.io.Serializable;

/**
 * The company data of an enterprise user. Serializable, because the screens pass it in a
 * Bundle and in Intent extras.
 */
public class EnterpriseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String companyName;
	private String companyAddress;
	private String contactName;
	private String contactNumber;
	private String contactEmail;
	private String licenseUrl;// 营业执照图片
	private String corporateIdUrl;// 法人身份证图片

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getLicenseUrl() {
		return licenseUrl;
	}

	public void setLicenseUrl(String licenseUrl) {
		this.licenseUrl = licenseUrl;
	}

	public String getCorporateIdUrl() {
		return corporateIdUrl;
	}

	public void setCorporateIdUrl(String corporateIdUrl) {
		this.corporateIdUrl = corporateIdUrl;
	}
}
