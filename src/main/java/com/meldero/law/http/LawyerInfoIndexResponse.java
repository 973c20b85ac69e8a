/*
 * Builds a LawyerInfo from the "user" object inside a successful reply's data, copying only the
 * nine fields listed.
 */
package com.meldero.law.http;

import org.json.JSONObject;

public class LawyerInfoIndexResponse extends JSONResponse{
	public LawyerInfo lawyerInfo;

	/**
	 * lawyerInfo is non-null after construction even when the reply is not a success.
	 */
	public LawyerInfoIndexResponse(String response) {
		super(response);
		lawyerInfo = new LawyerInfo();
		if (isSuccess()) {
			JSONObject json = getJSONObjectFromData("user");
			// Fields are copied in order, and any error silently stops the copying; a missing
			// "subject" leaves subject, subjectText, soldTimes, adoptionRate and broadcastingCount
			// at their defaults.
			try {
				lawyerInfo.setName(json.getString("name"));
				lawyerInfo.setCheckState(json.getInt("checkState"));
				lawyerInfo.setAvatar(json.getString("avatar"));
				lawyerInfo.setUsertype(json.getInt("userType"));
				lawyerInfo.setSubject(json.getString("subject"));
				lawyerInfo.setSubjectText(json.getString("subjectText"));
				lawyerInfo.setSoldtimes(json.getInt("soldTimes"));
				lawyerInfo.setAdoptionRate(json.getString("adoptionRate"));
				lawyerInfo.setBroadcastingCount(json.getInt("broadcastingCount"));
			} catch (Exception e) {
			}
		}
	}
	
	public LawyerInfo getLawyerInfo() {
		return lawyerInfo;
	}

}
