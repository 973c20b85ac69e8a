/*
 * Turns a successful reply's "data" array into a list of IdValuePair objects, one per element,
 * each built from the element's "id" and "name".
 */
package com.meldero.law.http.enterprise;

import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.JSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCompanyServicesCitiesResponse extends JSONResponse {

	/**
	 * Starts empty, so a failed reply yields an empty list rather than null.
	 */
	List<IdValuePair> cityList = new ArrayList<IdValuePair>();

	public List<IdValuePair> getCityList() {
		return cityList;
	}

	public QueryCompanyServicesCitiesResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray array = this.getArray("data");
			// One try wraps the whole loop, so a JSONException, such as a missing "id" or "name",
			// stops parsing. The cities already added stay in the list.
			try {
				for (int i = 0; i < array.length(); i++) {
					IdValuePair mIdValuePair = new IdValuePair();
					JSONObject object = array.getJSONObject(i);
					mIdValuePair.setId(object.getInt("id"));
					mIdValuePair.setValue(object.getString("name"));
					cityList.add(mIdValuePair);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
