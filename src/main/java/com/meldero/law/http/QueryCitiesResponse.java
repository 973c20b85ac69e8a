/*
 * Converts the data array of a successful reply into a list of city entries. Each entry wraps an
 * id and cityName pair.
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCitiesResponse extends JSONResponse {
	/**
	 * Null until a successful reply is parsed, so getCityList returns null for a failed reply.
	 */
	List<ItemIdValuePair> cityList;

	public List<ItemIdValuePair> getCityList() {
		return cityList;
	}

	public QueryCitiesResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray mjsonArray = getArray("data");
			this.cityList = new LinkedList<ItemIdValuePair>();
			// The try encloses the whole loop, so the first malformed item stops parsing. The list
			// keeps only the cities read before it.
			try {
				for (int i = 0; i < mjsonArray.length(); i++) {
					ItemIdValuePair mcity = new ItemIdValuePair();
					ItemIdValuePair.IdValuePair mIdValuePair = new ItemIdValuePair.IdValuePair();
					JSONObject jsonObject = mjsonArray.getJSONObject(i);
					mIdValuePair.setId(jsonObject.getInt("id"));
					mIdValuePair.setValue(jsonObject.getString("cityName"));
					mcity.setIdValuePair(mIdValuePair);
					this.cityList.add(mcity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
