/*
 * Pairs a RecommendedLawyerInfo with a RecommendedServiceInfo so one object carries both halves of
 * a recommendation. Both are null until their setters are called.
 */
package com.meldero.law.http.enterprise;

public class RecommendedEnterpriseServiceInfo {
	
	RecommendedLawyerInfo lawyerInfo;
	RecommendedServiceInfo serviceInfo;
	
	public RecommendedLawyerInfo getLawyerInfo() {
		return lawyerInfo;
	}
	
	public void setLawyerInfo(RecommendedLawyerInfo lawyerInfo) {
		this.lawyerInfo = lawyerInfo;
	}
	
	public RecommendedServiceInfo getServiceInfo() {
		return serviceInfo;
	}
	
	public void setServiceInfo(RecommendedServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
}
