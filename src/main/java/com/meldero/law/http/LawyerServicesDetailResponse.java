/*
 * Builds one LawyerServices from a successful reply's data. It adds purchase and hotline details
 * only for type 1, and a rating breakdown taken from the "grade" object.
 */
package com.meldero.law.http;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerServicesDetailResponse extends JSONResponse {
	LawyerServices services;

	public LawyerServices getServices() {
		return services;
	}

	public void setServices(LawyerServices services) {
		this.services = services;
	}

	public LawyerServicesDetailResponse(String response) {
		super(response);
		if (isSuccess()) {
			services = new LawyerServices();
			services.setId(getIntFromData("id"));
			services.setIntro(getStringFromData("intro"));
			services.setName(getStringFromData("name"));
			services.setPrice(getDoubleFromData("price"));
			services.setImg(getStringFromData("img"));
			services.setState(getIntFromData("state"));
			services.setType(getIntFromData("type"));
			// The only optional field here: when absent, promotionType becomes 0.
			services.setPromotionType(optIntFromData("promotionType"));
			// The created-at value is filled from the reply's "updatedAt" key.
			services.setCreatedAt(getStringFromData("updatedAt"));
			// For type 1, isBuy and hotline are required; other types leave both unset.
			if (getIntFromData("type") == 1) {
				services.setIsBuy(getIntFromData("isBuy"));
				services.setTeleNumber(getStringFromData("hotline"));
			}
			// Only JSON errors inside grade are caught here; getJSONObjectFromData turns a missing
			// "grade" into a RuntimeException, which still leaves the constructor.
			try {
				JSONObject jsonObject = getJSONObjectFromData("grade");
				JSONObject listObject = jsonObject.getJSONObject("list");
				Grade mGrade = new Grade();
				mGrade.setGradeRate(jsonObject.getDouble("radio"));
				// The list keys "-1", "0" and "1" hold the bad, middle and good counts, for
				// example {"-1":2,"0":5,"1":30}.
				mGrade.setGradeBad(listObject.getInt("-1"));
				mGrade.setGradeMid(listObject.getInt("0"));
				mGrade.setGradeGood(listObject.getInt("1"));
				// services gets a Grade only after "radio" and all three counts have parsed.
				services.setGrade(mGrade);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
