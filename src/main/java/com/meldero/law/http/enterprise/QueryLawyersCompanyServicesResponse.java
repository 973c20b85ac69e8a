/*
 * Turns a successful reply's "data" array into a list of LawyerServices objects. Each is built
 * from the element's id, name, price, image, state, type, promotion type and creation time.
 */
package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;
import com.meldero.law.http.LawyerServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryLawyersCompanyServicesResponse extends JSONResponse {

	/**
	 * Never null: it starts empty and stays empty if the reply fails.
	 */
	List<LawyerServices> lawyerServiceList = new ArrayList<LawyerServices>();

	public List<LawyerServices> getLawyerServiceList() {
		return lawyerServiceList;
	}

	public QueryLawyersCompanyServicesResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = this.getArray("data");
			try {
				for (int i = 0; i < array.length(); i++){
					LawyerServices lawyerservices = new LawyerServices();
					JSONObject object = array.getJSONObject(i);
					// The getInt, getString and getDouble calls throw when their keys are missing,
					// which ends the whole loop. optInt below returns 0 for an absent state, type
					// or promotionType.
					lawyerservices.setId(object.getInt("id"));
					lawyerservices.setName(object.getString("name"));
					lawyerservices.setPrice(object.getDouble("price"));
					lawyerservices.setImg(object.getString("img"));
					lawyerservices.setState(object.optInt("state"));
					lawyerservices.setType(object.optInt("type"));
					lawyerservices.setPromotionType(object.optInt("promotionType"));
					lawyerservices.setCreatedAt(object.getString("createdAt"));
					lawyerServiceList.add(lawyerservices);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
