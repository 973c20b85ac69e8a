/*
 * On success, copies the user fields from the data object into a UserInfoDetail; on failure json
 * and info both stay null.
 */
package com.meldero.law.http;

import org.json.JSONObject;

public class UserInfomationResponse extends JSONResponse {
	private JSONObject json;
	public JSONObject getJson() {
		return json;
	}

	private UserInfoDetail info;

	public UserInfoDetail getUserInfo() {
		return info;
	}

	public UserInfomationResponse(String jobj) {
		super(jobj);
		if(this.isSuccess()){
			
			// The raw data object is kept so getJson can reach keys that UserInfoDetail does not
			// map.
			json = this.getJSONObject("data");
			info = new UserInfoDetail();
			info.setUid(this.getIntFromData("uid"));
			info.setName(this.getStringFromData("name"));
			info.setMobile(this.getStringFromData("mobile"));
			// leanId in the reply becomes the LeanCloud ID, and isFollowed is read as a boolean.
			info.setLeanCloudId(this.getStringFromData("leanId"));
			info.setGender(this.getIntFromData("gender"));
			info.setFeeTimes(this.getIntFromData("feeTimes"));
			info.setEmail(this.getStringFromData("email"));
			info.setCityId(this.getStringFromData("cityId"));
			info.setAvatar(this.getStringFromData("avatar"));
			info.setCityName(this.getStringFromData("cityName"));
			info.setBornDate(this.getStringFromData("bornDate"));
			info.setFollowed(this.getBooleanFromData("isFollowed"));
			
		}

	}

}
