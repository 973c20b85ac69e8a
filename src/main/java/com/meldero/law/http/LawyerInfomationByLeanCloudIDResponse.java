/*
 * Turns a successful lawyer lookup reply into a LawyerInfoDetail built from the fields of "data",
 * and keeps the raw data object as well. Each field is read with a strict getter, so a single
 * missing or mistyped key throws a RuntimeException out of the constructor. On a non-200 code,
 * json and lawyerInfo both stay null.
 */
package com.meldero.law.http;

import org.json.JSONObject;

public class LawyerInfomationByLeanCloudIDResponse extends JSONResponse{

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
	
	public LawyerInfomationByLeanCloudIDResponse(String response) {
		super(response);
		if (isSuccess()) {
			// Top-level getter, so this is the same "data" object that the FromData getters read.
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
			// Read as an integer here, while LoginResponse reads workYears as a string for
			// LawyerInfo.
			lawyerInfo.setWorkYears(getIntFromData("workYears"));
			lawyerInfo.setWorkYearsText(getStringFromData("workYearsText"));
			lawyerInfo.setOffice(getStringFromData("office"));
			lawyerInfo.setDegree(getStringFromData("degree"));
			lawyerInfo.setName(getStringFromData("name"));
			lawyerInfo.setCityId(getStringFromData("cityId"));
			lawyerInfo.setAvatar(getStringFromData("avatar"));
			// The server key is "leanId", which fills the LeanCloud ID setter.
			lawyerInfo.setLeanCloudId(getStringFromData("leanId"));
			lawyerInfo.setCityName(getStringFromData("cityName"));
			// org.json accepts a JSON boolean or the strings "true"/"false" in any case; a value
			// such as 1 throws.
			lawyerInfo.setFollowed(getBooleanFromData("isFollowed"));
			lawyerInfo.setAdoptionRate(getStringFromData("adoptionRate"));
			// getDouble also accepts a numeric string, so "4.5" and 4.5 both work.
			lawyerInfo.setAverageScore(getDoubleFromData("averageScore"));
			lawyerInfo.setBroadcastingCount(getIntFromData("broadcastingCount"));
		}
	}

}
