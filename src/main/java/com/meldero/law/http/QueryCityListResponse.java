/*
 * Builds a list of cities from the data array of a successful reply. Each city carries an id, a
 * cityName and a sortName.
 */
package com.meldero.law.http;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCityListResponse extends JSONResponse {
	/**
	 * Stays null when the reply failed.
	 */
	List<ItemCity> cityList;

	public List<ItemCity> getCityList() {
		return cityList;
	}

	public QueryCityListResponse(String jobj) {
		super(jobj);
		if (isSuccess()) {
			JSONArray mjsonArray = getArray("data");
			this.cityList = new LinkedList<ItemCity>();
			// One try block surrounds the loop, so a malformed item ends parsing. Only the cities
			// read before it are kept.
			try {
				for (int i = 0; i < mjsonArray.length(); i++) {
					ItemCity mcity = new ItemCity();
					JSONObject jsonObject = mjsonArray.getJSONObject(i);
					mcity.setId(jsonObject.getInt("id"));
					mcity.setValue(jsonObject.getString("cityName"));
					mcity.setSortName(jsonObject.getString("sortName"));
					this.cityList.add(mcity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
