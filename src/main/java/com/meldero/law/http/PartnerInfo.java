package com.meldero.law.http;

/**
 * One partner (QueryParntersResponse).
 */
public class PartnerInfo {

	private String logo;
	private String name;
	private String address;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
