/*
 * Adds a fee count and a birth date to BaseInfo and writes the inherited fields plus these two
 * into one flat JSON object.
 */
package com.meldero.law.http;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends BaseInfo{
	protected int feeTimes;
	
	protected String bornDate;
	
	public int getFeetimes() {
		return feeTimes;
	}
	public void setFeetimes(int feetimes) {
		this.feeTimes = feetimes;
	}
	
	public String getBorndate() {
		return bornDate;
	}
	public void setBorndate(String borndate) {
		this.bornDate = borndate;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("avatar", getAvatar());
			jobj.put("uid", getUid());
			jobj.put("mobile", getMobile());
			jobj.put("password", getPassword());
			jobj.put("name", getName());
			jobj.put("email", getEmail());
			jobj.put("gender", getGender());
			jobj.put("leanId", getLeanId());
			jobj.put("cityId", getCityId());
			jobj.put("cityName", getCityName());
			jobj.put("role", getRole());
			// Values come through the getters, so a subclass that overrides them changes what is
			// written.
			jobj.put("feeTimes", getFeetimes());
			jobj.put("bornDate", getBorndate());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobj;
	}
}
