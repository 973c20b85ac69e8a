/*
 * Parses a successful lawyer detail reply from "data" into a LawyerInfoDetail and keeps the raw
 * data object. Each field is read with a strict getter, so any missing or mistyped key throws a
 * RuntimeException out of the constructor. On a non-200 code, json and lawyerInfo stay null.
 */
package com.meldero.law.http;

import org.json.JSONObject;

public class LawyerInfomationResponse extends JSONResponse{

	private JSONObject json;
	private LawyerInfoDetail lawyerInfo;
	
	public JSONObject getJson() {
		return json;
	}
	public void setJson(JSONObject json) {
		this.json = json;
	}
	public LawyerInfoDetail getLawyerInfo() {
		return lawyerInfo;
	}
	public void setLawyerInfo(LawyerInfoDetail lawyerInfo) {
		this.lawyerInfo = lawyerInfo;
	}
	
	public LawyerInfomationResponse(String response) {
		super(response);
		if (isSuccess()) {
			// Same object that the FromData getters below read.
			json = getJSONObject("data");
			lawyerInfo = new LawyerInfoDetail();
			lawyerInfo.setUid(getIntFromData("uid"));
			lawyerInfo.setEmail(getStringFromData("email"));
			lawyerInfo.setSoldTimes(getIntFromData("soldTimes"));
			lawyerInfo.setIntro(getStringFromData("intro"));
			lawyerInfo.setLicense(getStringFromData("license"));
			lawyerInfo.setMobile(getStringFromData("mobile"));
			lawyerInfo.setSubjectText(getStringFromData("subjectText"));
			lawyerInfo.setUserType(getIntFromData("userType"));
			// Integer here, unlike the string form that LawyerInfo stores.
			lawyerInfo.setWorkYears(getIntFromData("workYears"));
			lawyerInfo.setWorkYearsText(getStringFromData("workYearsText"));
			lawyerInfo.setOffice(getStringFromData("office"));
			lawyerInfo.setDegree(getStringFromData("degree"));
			lawyerInfo.setName(getStringFromData("name"));
			lawyerInfo.setCityId(getStringFromData("cityId"));
			lawyerInfo.setAvatar(getStringFromData("avatar"));
			lawyerInfo.setLeanCloudId(getStringFromData("leanId"));
			lawyerInfo.setCityName(getStringFromData("cityName"));
			// Needs a JSON boolean or the text "true"/"false"; a value such as 0 throws.
			lawyerInfo.setFollowed(getBooleanFromData("isFollowed"));
			lawyerInfo.setAdoptionRate(getStringFromData("adoptionRate"));
			lawyerInfo.setAverageScore(getDoubleFromData("averageScore"));
			lawyerInfo.setBroadcastingCount(getIntFromData("broadcastingCount"));
			
			// This field is the only one beyond the LeanCloud-ID variant; it must be present and
			// numeric, or the whole constructor throws.
			lawyerInfo.setServicePrice(getDoubleFromData("servicePrice"));
		}
	}

}
