/*
 * Parses the reply to a profile change into a user record held in info, using the role in
 * data.user to choose the record type. The JSONResponse superclass is built from the raw string
 * first, and only a successful reply is parsed. getUserInfo then returns the LawyerInfo or
 * UserInfo built here. It returns null when the reply failed.
 */
package com.meldero.law.http;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyProfileResponse extends JSONResponse {

	public BaseInfo getUserInfo() {
		return info;
	}

	public BaseInfo info;

	public ModifyProfileResponse(String jobj)
	{
		super(jobj);
		if (isSuccess())
		{
			JSONObject user = getJSONObjectFromData("user");
			// A role of 2 selects the lawyer record. Any other value, or a role that cannot be
			// read as an int, is logged and falls through to the plain user record.
			boolean isLawyer = false;
			try {
				if (user.getInt("role") == 2) {
					isLawyer = true;
				} else {
					isLawyer = false;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (isLawyer) {
				LawyerInfo userInfo = new LawyerInfo();
				try {
					userInfo.setUid(user.getInt("uid"));
					userInfo.setMobile(user.getString("mobile"));
					userInfo.setPassword(user.getString("pwd"));
					userInfo.setName(user.getString("name"));
					userInfo.setEmail(user.getString("email"));
					userInfo.setGender(user.getInt("gender"));
					userInfo.setLeanId(user.getString("leanId"));
					userInfo.setCityId(user.getString("cityId"));
					userInfo.setCityName(user.getString("cityName"));
					userInfo.setSoldtimes(user.getInt("soldTimes"));
					userInfo.setCheckState( user.getInt("checkState"));
					userInfo.setOffice(user.getString("office"));
					userInfo.setLicense(user.getString("license"));
					userInfo.setDegree(user.getString("degree"));
					userInfo.setWorkyears(user.getString("workYears"));
					userInfo.setWorkYearsText(user.getString("workYearsText"));
					userInfo.setAvatar(user.getString("avatar"));
					userInfo.setIntro(user.getString("intro"));
					userInfo.setAlaccount(user.getString("payAccount"));
					userInfo.setIsStar(user.getInt("isStar"));
					userInfo.setUsertype(user.getInt("userType"));
					userInfo.setSubject(user.getString("subject"));
					userInfo.setSubjectText(user.getString("subjectText"));
					userInfo.setRole(user.getInt("role"));
					// info is assigned only after every lawyer field has parsed, so a missing or
					// mistyped key leaves info null. In the user branch below, info is assigned
					// even when parsing stopped partway, and the remaining setters are not run.
					info = userInfo;
				} catch (Exception ex) {
					
				}
				
			} else {
				UserInfo userInfo = new UserInfo();
				try {
					userInfo.setUid(user.getInt("uid"));
					userInfo.setMobile(user.getString("mobile"));
					userInfo.setPassword(user.getString("pwd"));
					userInfo.setName(user.getString("name"));
					userInfo.setAvatar(user.getString("avatar"));
					userInfo.setEmail(user.getString("email"));
					userInfo.setGender(user.getInt("gender"));
					userInfo.setFeetimes(user.getInt("feeTimes"));
					userInfo.setLeanId(user.getString("leanId"));
					userInfo.setCityId(user.getString("cityId"));
					userInfo.setCityName(user.getString("cityName"));
					userInfo.setBorndate(user.getString("bornDate"));
					userInfo.setRole(user.getInt("role"));
				} catch(Exception ex){
				}
				info = userInfo;
			}
		}
	}
}
