/*
 * Holds the service half of a V2 recommendation: ids, amount, description, image, name, the isBuy
 * flag and a phone number. The phone number is filled from the reply's "hotline" key.
 */
package com.meldero.law.http.enterprise;

public class RecommendedServiceInfo {
	
	private int servicesId;
	private int serviceSnapsId;
	private int svcAmount;
	private String svcDescr;
	private String svcImage;
	private String svcName;
	/**
	 * Stored as an int, exactly as read from "isBuy", not turned into a boolean.
	 */
	private int isBuy;
	/**
	 * Filled from the "hotline" key by QueryCompanyRecommendedLawyersResponseV2.
	 */
	private String teleNumber;

	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	public String getTeleNumber() {
		return teleNumber;
	}
	public void setTeleNumber(String teleNumber) {
		this.teleNumber = teleNumber;
	}
	public int getServiceSnapsId() {
		return serviceSnapsId;
	}
	public void setServiceSnapsId(int serviceSnapsId) {
		this.serviceSnapsId = serviceSnapsId;
	}
	public int getServicesId() {
		return servicesId;
	}
	public void setServicesId(int servicesId) {
		this.servicesId = servicesId;
	}
	public int getSvcAmount() {
		return svcAmount;
	}
	public void setSvcAmount(int svcAmount) {
		this.svcAmount = svcAmount;
	}
	public String getSvcDescr() {
		return svcDescr;
	}
	public void setSvcDescr(String svcDescr) {
		this.svcDescr = svcDescr;
	}
	public String getSvcImage() {
		return svcImage;
	}
	public void setSvcImage(String svcImage) {
		this.svcImage = svcImage;
	}
	public String getSvcName() {
		return svcName;
	}
	public void setSvcName(String svcName) {
		this.svcName = svcName;
	}
}
