/*
 * Reads one recommended lawyer from a successful reply into a RecommendedLawyerInfo. The fields
 * come from the data section through the JSONResponse helpers.
 */
package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;

public class QueryCompanyRecommendedLawyersResponse extends JSONResponse {

	/**
	 * Null when the reply did not succeed, since the constructor creates it only on success.
	 */
	RecommendedLawyerInfo recommendedLawyerInfo;

	public RecommendedLawyerInfo getRecommendedLawyerInfo() {
		return recommendedLawyerInfo;
	}

	public QueryCompanyRecommendedLawyersResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			recommendedLawyerInfo = new RecommendedLawyerInfo();
			recommendedLawyerInfo.setUid(getIntFromData("uid"));
			recommendedLawyerInfo.setName(getStringFromData("name"));
			recommendedLawyerInfo.setSubjectText(getStringFromData("subjectText"));
			recommendedLawyerInfo.setAdoptionRate(getStringFromData("adoptionRate"));
			recommendedLawyerInfo.setAverageScore(getDoubleFromData("averageScore"));
			recommendedLawyerInfo.setBroadcastingCount(getStringFromData("broadcastingCount"));
			recommendedLawyerInfo.setAvatar(getStringFromData("avatar"));
			recommendedLawyerInfo.setLeanId(getStringFromData("leanId"));
			// The tag is meant to be compared with the TAG_ constants of RecommendedLawyerInfo.
			recommendedLawyerInfo.setTag(getIntFromData("tag"));
		}
	}
}
