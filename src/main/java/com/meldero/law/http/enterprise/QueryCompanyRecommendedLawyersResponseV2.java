/*
 * Reads one recommended lawyer and one service from the same data object of a successful reply. It
 * stores them as a pair in a RecommendedEnterpriseServiceInfo.
 */
package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;

public class QueryCompanyRecommendedLawyersResponseV2 extends JSONResponse {

	/**
	 * Created when the field is declared, so the getter never returns null. On a failed reply its
	 * lawyerInfo and serviceInfo are left null instead.
	 */
	RecommendedEnterpriseServiceInfo recommendedEnterpriseServiceInfo = new RecommendedEnterpriseServiceInfo();

	public RecommendedEnterpriseServiceInfo getRecommendedEnterpriseServiceInfo() {
		return recommendedEnterpriseServiceInfo;
	}

	public QueryCompanyRecommendedLawyersResponseV2(String jobj) {
		super(jobj);
		if (isSuccess()) {
			RecommendedLawyerInfo lawyerInfo = new RecommendedLawyerInfo();
			lawyerInfo.setUid(getIntFromData("uid"));
			lawyerInfo.setName(getStringFromData("name"));
			lawyerInfo.setSubjectText(getStringFromData("subjectText"));
			lawyerInfo.setAdoptionRate(getStringFromData("adoptionRate"));
			lawyerInfo.setAverageScore(getDoubleFromData("averageScore"));
			lawyerInfo.setBroadcastingCount(getStringFromData("broadcastingCount"));
			lawyerInfo.setAvatar(getStringFromData("avatar"));
			lawyerInfo.setLeanId(getStringFromData("leanId"));
			lawyerInfo.setTag(getIntFromData("tag"));
			
			// The service fields come from the same data object as the lawyer fields, only under
			// different keys.
			RecommendedServiceInfo serviceInfo = new RecommendedServiceInfo();
			serviceInfo.setServicesId(getIntFromData("servicesId"));
			serviceInfo.setServiceSnapsId(getIntFromData("serviceSnapsId"));
			serviceInfo.setSvcAmount(getIntFromData("svcAmount"));
			serviceInfo.setSvcDescr(getStringFromData("svcDescr"));
			serviceInfo.setSvcImage(getStringFromData("svcImage"));
			serviceInfo.setSvcName(getStringFromData("svcName"));
			serviceInfo.setIsBuy(getIntFromData("isBuy"));
			// The "hotline" key is stored as teleNumber.
			serviceInfo.setTeleNumber(getStringFromData("hotline"));
			
			recommendedEnterpriseServiceInfo.setLawyerInfo(lawyerInfo);
			recommendedEnterpriseServiceInfo.setServiceInfo(serviceInfo);
		}
	}
}
