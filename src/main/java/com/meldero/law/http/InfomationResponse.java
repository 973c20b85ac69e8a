/*
 * Turns a JSON response string into a profile object: the superclass parses it, and on success the
 * constructor copies fields from the data section into a LawyerInfo or a UserInfo, chosen by the
 * isLawyer flag and exposed through getInfo as a BaseInfo.
 */
package com.meldero.law.http;

public class InfomationResponse extends JSONResponse {

	/**
	 * Stays null when the response is not a success.
	 */
	BaseInfo info = null;

	public InfomationResponse(String jobj, boolean isLawyer) {
		super(jobj);
		if (isSuccess()) {
			// The subtype comes from the caller's flag, not the JSON, so the caller must cast
			// getInfo to the matching type.
			if (isLawyer) {
				LawyerInfo info = new LawyerInfo();
				info.setUid(getIntFromData("uid"));
				info.setMobile(getStringFromData("mobile"));
				info.setName(getStringFromData("name"));
				info.setEmail(getStringFromData("email"));
				info.setGender(getIntFromData("gender"));
				info.setLeanId(getStringFromData("leanId"));
				info.setCityId(getStringFromData("cityId"));
				info.setCityName(getStringFromData("cityName"));
				// JSON keys and setter names differ in places, e.g. soldTimes feeds setSoldtimes
				// and payAccount feeds setAlaccount, so a renamed key must be changed in this
				// string.
				info.setSoldtimes(getIntFromData("soldTimes"));
				info.setCheckState(getIntFromData("checkState"));
				info.setOffice(getStringFromData("office"));
				info.setLicense(getStringFromData("license"));
				info.setDegree(getStringFromData("degree"));
				info.setWorkyears(getStringFromData("workYears"));
				info.setAvatar(getStringFromData("avatar"));
				info.setIntro(getStringFromData("intro"));
				info.setAlaccount(getStringFromData("payAccount"));
				info.setIsStar(getIntFromData("isStar"));
				info.setUsertype(getIntFromData("userType"));
				info.setSubject(getStringFromData("subject"));
				// The local info shadows the field, so this. is needed for the assignment to reach
				// it.
				this.info = info;
			} else {
				UserInfo info = new UserInfo();
				info.setUid(getIntFromData("uid"));
				info.setMobile(getStringFromData("mobile"));
				info.setName(getStringFromData("name"));
				info.setAvatar(getStringFromData("avatar"));
				info.setEmail(getStringFromData("email"));
				info.setGender(getIntFromData("gender"));
				info.setFeetimes(getIntFromData("feeTimes"));
				info.setLeanId(getStringFromData("leanId"));
				info.setCityId(getStringFromData("cityId"));
				info.setCityName(getStringFromData("cityName"));
				info.setBorndate(getStringFromData("bornDate"));
				this.info = info;
			}
		}
	}

	public BaseInfo getInfo() {
		return info;
	}

	public void setInfo(BaseInfo info) {
		this.info = info;
	}
}
