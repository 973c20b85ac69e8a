/*
 * Turns a successful reply's "data" array into a list of EnterpriseServiceInfo objects. Each
 * carries the element's id, image, name, promotion data, price, stick flag and description.
 */
package com.meldero.law.http.enterprise;

import com.meldero.law.http.JSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCompanyServicesResponse extends JSONResponse {

	/**
	 * Starts empty and is filled only on success, so callers never get null.
	 */
	List<EnterpriseServiceInfo> enterpriseServiceInfoList = new ArrayList<EnterpriseServiceInfo>();

	public List<EnterpriseServiceInfo> getEnterpriseServiceInfoList() {
		return enterpriseServiceInfoList;
	}

	public QueryCompanyServicesResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = this.getArray("data");
			// A JSONException from any required key ends the loop, and only the services parsed
			// before the bad element are kept.
			try {
				for (int i = 0; i < array.length(); i++) {
					EnterpriseServiceInfo mInfo = new EnterpriseServiceInfo();
					JSONObject object = array.getJSONObject(i);
					mInfo.setId(object.getInt("id"));
					mInfo.setImage(object.getString("image"));
					mInfo.setName(object.getString("name"));
					mInfo.setPromotionType(object.getInt("promotionType"));
					mInfo.setPromotionDesc(object.getString("promotionDesc"));
					// The JSON "amount" is stored as price and "descr" as desc.
					mInfo.setPrice(object.getDouble("amount"));
					mInfo.setStick(object.getInt("stick"));
					mInfo.setDesc(object.getString("descr"));
					enterpriseServiceInfoList.add(mInfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
